/*
 * Dagger factory that builds a new AppNavigator on each get() from four providers: the App, an
 * App2 screen controller, the PackageManager and a Handler2. Each provider is asked once per
 * get(), so whether instances are shared depends on how those providers are bound.
 */
package com.daldanex.app.presentation;

import android.content.pm.PackageManager;

import com.daldanex.App;
import com.daldanex.listeners.Handler2;

public final class ControllerFactory implements dagger.internal.Factory<AppNavigator> {
  private final javax.inject.Provider<App> app;

  private final javax.inject.Provider<App2> screenControllerFactory;

  private final javax.inject.Provider<PackageManager> packageManager;

  private final javax.inject.Provider<Handler2> errorHandler;

  public ControllerFactory(javax.inject.Provider<App> app, javax.inject.Provider<App2> screenControllerFactory, javax.inject.Provider<PackageManager> packageManager, javax.inject.Provider<Handler2> errorHandler) {
    this.app = app;
    this.screenControllerFactory = screenControllerFactory;
    this.packageManager = packageManager;
    this.errorHandler = errorHandler;
  }

  public AppNavigator get() {
    return new AppNavigator(
        app.get(),
        screenControllerFactory.get(),
        packageManager.get(),
        errorHandler.get());
  }

  /**
   * A static creation point equivalent to the constructor. It keeps no cache of factories.
   */
  public static ControllerFactory createFactory(javax.inject.Provider<App> app, javax.inject.Provider<App2> screenControllerFactory, javax.inject.Provider<PackageManager> packageManager, javax.inject.Provider<Handler2> errorHandler) {
    return new ControllerFactory(app, screenControllerFactory, packageManager, errorHandler);
  }
}
