/*
 * Static setters that fill ItemPickerView's package-private presenter, binder and icon mapper
 * fields. initialize reads all three right after ViewInjector.injectView.
 */
package com.daldanex.app.presentation.itempicker;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.itempicker.ItemPickerPresenter;

public final class ItemPickerViewInjector {

  public static void setPresenter(ItemPickerView view, ItemPickerPresenter presenter) {
    view.presenter = presenter;
  }

  public static void setViewBinder(ItemPickerView view, ItemPickerBinder binder) {
    view.binder = binder;
  }

  public static void setIconResolver(ItemPickerView view, IconResourceMapper iconResolver) {
    view.iconResolver = iconResolver;
  }
}
