/*
 * Binds the edit button inside a PageView.EmptyViewHolder. The constructor finds the button by id
 * and forwards its debounced clicks to the holder's onEditButtonClick, and unbind detaches that
 * listener. unbind may run only once; a second call throws IllegalStateException because the first
 * call clears target.
 */
package com.daldanex.app.presentation.dashboard.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class PageView$EmptyViewHolder_ViewBinding implements Unbinder {
  private PageView.EmptyViewHolder target;

  private View viewEditButton;

  public PageView$EmptyViewHolder_ViewBinding(final PageView.EmptyViewHolder target, View source) {
    this.target = target;

    View view;
    // A layout without this button throws IllegalStateException here, so the empty view must
    // contain it.
    view = Utils.findRequiredView(source, R.id.dashboard_page_edit_button, "method 'onEditButtonClick'");
    viewEditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PageView.EmptyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    viewEditButton.setOnClickListener(null);
    viewEditButton = null;
  }
}
