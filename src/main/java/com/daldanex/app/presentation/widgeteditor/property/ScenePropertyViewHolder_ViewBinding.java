/*
 * Binds the scene row's text view by id on top of the superclass bindings, and unbind clears it
 * again before handing over to the superclass.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * super binds the inherited views first; this class only adds textView.
 */
public class ScenePropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private ScenePropertyViewHolder target;

  public ScenePropertyViewHolder_ViewBinding(ScenePropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScenePropertyViewHolder target = this.target;
    // Checked before super.unbind runs, so a repeated call fails without reaching the base
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
