/*
 * Runs the shared frame's binding, then binds the row's text and switch and passes each checked
 * change (the new state only) to the holder's onCheckedChanged. unbind nulls the holder's fields,
 * removes the checked-change listener and then lets the parent binding clear the shared views.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Binds the switch row's text and switch on top of the shared frame and forwards the switch's
 * checked changes. unbind removes the listener and may run only once.
 */
public class SwitchPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private SwitchPropertyViewHolder target;

  /**
   * Held so unbind can remove the listener after target.switchView is nulled.
   */
  private View switchViewView;

  public SwitchPropertyViewHolder_ViewBinding(final SwitchPropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_switch_text, "field 'textView'", TextView.class);
    // Throws if the layout has no view with this id; the message names the field and the method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.widget_editor_property_switch_button, "field 'switchView' and method 'onCheckedChanged'");
    target.switchView = Utils.castView(view, R.id.widget_editor_property_switch_button, "field 'switchView'", CompoundButton.class);
    switchViewView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires for programmatic setChecked too, so the holder must filter its own updates.
        target.onCheckedChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    SwitchPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.switchView = null;

    ((CompoundButton) switchViewView).setOnCheckedChangeListener(null);
    switchViewView = null;

    // Runs last, after this class's fields are cleared.
    super.unbind();
  }
}
