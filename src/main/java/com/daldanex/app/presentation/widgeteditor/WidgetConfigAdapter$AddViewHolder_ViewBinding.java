/*
 * Connects the add row's view to AddViewHolder.onAddClick through a debouncing click listener, and
 * detaches that listener again on unbind.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WidgetConfigAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private WidgetConfigAdapter.AddViewHolder target;

  /**
   * Kept so that unbind removes the listener from the same view it was set on.
   */
  private View addView;

  public WidgetConfigAdapter$AddViewHolder_ViewBinding(WidgetConfigAdapter.AddViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.widget_editor_property_add, "method 'onAddClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    WidgetConfigAdapter.AddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw before it reaches addView, which is
    // already null by then.
    this.target = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
