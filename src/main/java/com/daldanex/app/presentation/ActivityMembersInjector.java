/*
 * Static setters that fill the four package-private fields of BaseActivity: the fragment and view
 * injectors, the AppSettings and the DrawableManager. Each one assigns its argument directly with
 * no null check. BaseActivity reads these fields later, for example when it applies window flags
 * or tints icons.
 */
package com.daldanex.app.presentation;

import android.view.View;

import com.daldanex.app.support.view.DrawableManager;

public final class ActivityMembersInjector {
  public static void injectFragmentInjector(BaseActivity instance,
      dagger.android.DispatchingAndroidInjector<android.support.v4.app.Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectViewInjector(BaseActivity instance, dagger.android.DispatchingAndroidInjector<View> viewInjector) {
    instance.viewInjector = viewInjector;
  }

  public static void injectSystemUiController(BaseActivity instance,
      AppSettings systemUiController) {
    instance.systemUiController = systemUiController;
  }

  public static void injectIconTinter(BaseActivity instance, DrawableManager iconTinter) {
    instance.iconTinter = iconTinter;
  }
}
