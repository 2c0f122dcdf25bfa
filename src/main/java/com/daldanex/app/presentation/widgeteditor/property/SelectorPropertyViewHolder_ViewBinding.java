/*
 * Wires up a selector row's spinner. The constructor lets the superclass bind the shared views
 * first. It then finds the spinner, stores it on the holder, and installs an item-selected
 * listener that passes only the selected position on to the holder's onItemSelected.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Utils;

import com.daldanex.app.support.view.Spinner;
import com.daldanex.beta.R;

/**
 * Binds the selector rows' spinner on top of the shared frame and forwards its item selections.
 * unbind removes the listener and may run only once.
 */
public class SelectorPropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private SelectorPropertyViewHolder target;

  /**
   * Held separately so unbind can still detach the listener after target.spinner is set to null.
   */
  private View spinnerView;

  public SelectorPropertyViewHolder_ViewBinding(final SelectorPropertyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.widget_editor_property_selector_spinner, "field 'spinner' and method 'onItemSelected'");
    target.spinner = Utils.castView(view, R.id.widget_editor_property_selector_spinner, "field 'spinner'", Spinner.class);
    spinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the position in the spinner's current adapter; the view and row id arguments are
        // dropped.
        target.onItemSelected(p2);
      }

      // Clearing the selection submits nothing.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    SelectorPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;

    ((AdapterView<?>) spinnerView).setOnItemSelectedListener(null);
    spinnerView = null;

    super.unbind();
  }
}
