package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.beta.R;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import javax.annotation.Nullable;

/**
 * Base row that edits a value as free text. Subclasses turn values into text with format and back
 * with parseValue. The text is submitted when the keyboard action is used or the field loses focus.
 */
abstract class SimplePropertyViewHolder<ValueType> extends WidgetPropertyViewHolder<ValueType> {

  @BindView(R.id.widget_editor_property_text_input)
  EditText editTextView;

  SimplePropertyViewHolder(ViewGroup parent, Class<ValueType> type, ComponentProvider component) {
    super(R.layout.widget_editor_property_text, parent, type, component);
  }

  @Override
  final void showValue(ValueType value) {
    editTextView.setText(format(value));
  }

  @Override
  final void showUnknownState() {
    // An empty field shows the property's hint instead.
    editTextView.setText(null);
  }

  /**
   * Sets the property's hint. Subclasses call super first and then set their input type.
   */
  @Override
  void onStateChanged(WidgetEditorPropertyViewModel state) {
    editTextView.setHint(state.getHint() != null ? resolveText(state.getHint()) : null);
  }

  /**
   * A tap on a row that is not selectable moves the focus into the text field.
   */
  @Override
  void onBound() {
    editTextView.requestFocus();
  }

  @OnEditorAction(R.id.widget_editor_property_text_input)
  boolean onEditorAction(int actionId) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submitText();
    }
    // Not consumed, so the keyboard still closes.
    return false;
  }

  @OnFocusChange(R.id.widget_editor_property_text_input)
  void onFocusChange(boolean hasFocus) {
    if (!hasFocus) {
      submitText();
    }
  }

  /**
   * Text that cannot be parsed, and holders that do not parse (parseValue returns null), submit
   * nothing.
   */
  private void submitText() {
    Object value;
    try {
      value = parseValue(editTextView.getText().toString());
    } catch (NumberFormatException e) {
      value = null;
    }
    if (value != null) {
      submitValue(valueClass.cast(value));
    }
  }

  abstract String format(Object value);

  @Nullable
  abstract Object parseValue(String text);
}
