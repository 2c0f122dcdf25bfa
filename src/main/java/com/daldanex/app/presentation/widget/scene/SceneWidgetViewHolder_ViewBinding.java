/*
 * Binds the scene widget holder's label, state and state-text views found under the given root.
 * The label lookup is optional and leaves the field null when a layout has no label. The other two
 * views must exist or binding fails. unbind nulls all three fields and throws if it is called a
 * second time.
 */
package com.daldanex.app.presentation.widget.scene;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class SceneWidgetViewHolder_ViewBinding implements Unbinder {
  private SceneWidgetViewHolder target;

  public SceneWidgetViewHolder_ViewBinding(SceneWidgetViewHolder target, View source) {
    this.target = target;

    target.labelTextView = Utils.findOptionalViewAsType(source, R.id.widget_scene_label_text, "field 'labelTextView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_scene_state, "field 'stateView'", StateView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_scene_state_text, "field 'stateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SceneWidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.stateView = null;
    target.stateTextView = null;
  }
}
