/*
 * Runs the shared frame's binding first, then looks up the text input, stores it in the holder's
 * editTextView and forwards its editor actions and focus changes to the holder. unbind reverses
 * this in the opposite order: it nulls the holder field, detaches both listeners, and only then
 * hands over to the parent's unbind.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Binds the text field of the simple rows on top of the shared frame, with its editor-action and
 * focus callbacks. unbind removes both listeners and may run only once.
 */
public class SimplePropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private SimplePropertyViewHolder target;

  /**
   * Kept apart from target.editTextView so unbind can still detach the listeners after that field
   * is nulled.
   */
  private View editTextViewView;

  public SimplePropertyViewHolder_ViewBinding(final SimplePropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this id; the text names the field and methods in that error.
    view = Utils.findRequiredView(source, R.id.widget_editor_property_text_input, "field 'editTextView', method 'onEditorAction', and method 'onFocusChange'");
    target.editTextView = Utils.castView(view, R.id.widget_editor_property_text_input, "field 'editTextView'", EditText.class);
    editTextViewView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is passed on; the holder's return value tells the TextView whether
        // the action was consumed.
        return target.onEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p1);
      }
    });
  }

  @Override
  public void unbind() {
    SimplePropertyViewHolder target = this.target;
    // A null target marks an unbind that has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextView = null;

    ((TextView) editTextViewView).setOnEditorActionListener(null);
    editTextViewView.setOnFocusChangeListener(null);
    editTextViewView = null;

    super.unbind();
  }
}
