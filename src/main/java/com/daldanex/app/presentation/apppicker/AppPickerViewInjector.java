/*
 * Static setters that write AppPickerView's package-private dependency fields one by one, with no
 * checks; they must be called before the view's initialize reads those fields.
 */
package com.daldanex.app.presentation.apppicker;

import android.content.pm.PackageManager;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.providers.AppInfoProvider;

public final class AppPickerViewInjector {
  public static void injectLayoutInflater(AppPickerView view, ItemPickerBinder layoutInflater) {
    view.layoutInflater = layoutInflater;
  }

  public static void injectPackageManager(AppPickerView view, PackageManager manager) {
    view.packageManager = manager;
  }

  public static void injectAppInfoProvider(AppPickerView view, AppInfoProvider appInfoProvider) {
    view.appInfoProvider = appInfoProvider;
  }
}
