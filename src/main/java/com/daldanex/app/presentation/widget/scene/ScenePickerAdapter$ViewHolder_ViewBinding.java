/*
 * Binds one scene picker row holder to its views. The constructor finds the state view and its
 * text view under the row's root and sends taps on the whole row to the holder's onClick. unbind
 * undoes both steps.
 */
package com.daldanex.app.presentation.widget.scene;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public class ScenePickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScenePickerAdapter.ViewHolder target;

  private View view;

  public ScenePickerAdapter$ViewHolder_ViewBinding(final ScenePickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_scene_state, "field 'stateView'", StateView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_scene_state_text, "field 'stateTextView'", TextView.class);
    view = source;
    // A debounced listener drops a tap that comes too soon after the previous one, so a quick
    // double tap does not report the same row twice.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScenePickerAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once, because target is nulled here and a second call finds it
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.stateTextView = null;

    view.setOnClickListener(null);
    view = null;
  }
}
