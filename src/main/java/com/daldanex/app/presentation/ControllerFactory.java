package com.daldanex.app.presentation;

import android.content.pm.PackageManager;

import com.daldanex.App;
import com.daldanex.listeners.Handler2;

/**
 * Builds a new AppNavigator on every get(). Each dependency is pulled from its provider at that
 * moment and nothing is cached.
 */
public final class ControllerFactory implements a.b.c_2 {
  private final javax.a.a_2<App> app;

  private final javax.a.a_2<App2> screenControllerFactory;

  private final javax.a.a_2<PackageManager> packageManager;

  private final javax.a.a_2<Handler2> errorHandler;

  /**
   * Delegates to get(), so each call returns a fresh instance.
   */
  @Override
  public Object b() {
    return get();
  }

  public ControllerFactory(javax.a.a_2<App> app, javax.a.a_2<App2> screenControllerFactory, javax.a.a_2<PackageManager> packageManager, javax.a.a_2<Handler2> errorHandler) {
    this.app = app;
    this.screenControllerFactory = screenControllerFactory;
    this.packageManager = packageManager;
    this.errorHandler = errorHandler;
  }

  public AppNavigator get() {
    return new AppNavigator(
        app.b(),
        screenControllerFactory.b(),
        packageManager.b(),
        errorHandler.b());
  }

  public static ControllerFactory createFactory(javax.a.a_2<App> app, javax.a.a_2<App2> screenControllerFactory, javax.a.a_2<PackageManager> packageManager, javax.a.a_2<Handler2> errorHandler) {
    return new ControllerFactory(app, screenControllerFactory, packageManager, errorHandler);
  }
}
