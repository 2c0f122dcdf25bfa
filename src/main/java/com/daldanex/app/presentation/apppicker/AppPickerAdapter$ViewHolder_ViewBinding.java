package com.daldanex.app.presentation.apppicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daldanex.app.presentation.component.AppView;
import com.daldanex.beta.R;

/**
 * Binds appView and routes clicks on the whole item view to onClick. unbind() undoes both.
 */
public final class AppPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppPickerAdapter.ViewHolder target;

  private View source;

  
  public AppPickerAdapter$ViewHolder_ViewBinding(final AppPickerAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.appView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app_picker_item_app, "field 'appView'", AppView.class);
    view = source;
    this.source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  
  @Override
  public void unbind() {
    AppPickerAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once; a second unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appView = null;

    // Removing the listener drops the view's reference to the cleared target.
    source.setOnClickListener(null);
    this.source = null;
  }
}
