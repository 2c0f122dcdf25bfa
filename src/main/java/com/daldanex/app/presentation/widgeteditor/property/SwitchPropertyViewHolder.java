package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.beta.R;

/**
 * Edits a Boolean with a switch, next to the property's description. Toggling the switch, or
 * tapping the row, submits the new value.
 */
class SwitchPropertyViewHolder extends WidgetPropertyViewHolder<Boolean> {
  @BindView(R.id.widget_editor_property_switch_text)
  TextView textView;

  @BindView(R.id.widget_editor_property_switch_button)
  CompoundButton switchView;

  /**
   * True while the switch is set from the state, so that change is not submitted back.
   */
  private boolean updating;

  SwitchPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(R.layout.widget_editor_property_switch, parent, Boolean.class, component);
  }

  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    // The description explains what the switch does; the label is shown when there is none.
    textView.setText(resolveText(state.getDescription() != null ? state.getDescription() : state.getLabel()));
  }

  @Override
  void showValue(Boolean value) {
    setChecked(value);
  }

  @Override
  void showUnknownState() {
    setChecked(false);
  }

  @Override
  void onBound() {
    switchView.toggle();
  }

  @OnCheckedChanged(R.id.widget_editor_property_switch_button)
  void onCheckedChanged(boolean checked) {
    if (!updating) {
      submitValue(checked);
    }
  }

  private void setChecked(boolean checked) {
    updating = true;
    switchView.setChecked(checked);
    updating = false;
  }
}
