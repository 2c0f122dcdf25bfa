package com.daldanex.app.presentation;

import android.view.View;

import com.daldanex.app.support.view.DrawableManager;

/**
 * Writes directly into BaseActivity's package-private fields. A null argument is stored as is, and
 * fields stay null until these methods run.
 */
public final class ActivityMembersInjector {
  public static void injectFragmentInjector(BaseActivity instance,
      a.a.b_2<android.support.v4.app.j> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectViewInjector(BaseActivity instance, a.a.b_2<View> viewInjector) {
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
