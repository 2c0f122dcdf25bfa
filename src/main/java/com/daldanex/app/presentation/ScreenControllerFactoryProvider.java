/*
 * Dagger factory that returns a new App2.PresentationBuilder around the provided App on every
 * get(). Presentation uses this builder to create one screen controller per activity.
 */
package com.daldanex.app.presentation;

import com.daldanex.App;

public final class ScreenControllerFactoryProvider implements dagger.internal.Factory<App2.PresentationBuilder> {
  private final javax.inject.Provider<App> app;

  public ScreenControllerFactoryProvider(javax.inject.Provider<App> app) {
    this.app = app;
  }

  public App2.PresentationBuilder get() {
    return new App2.PresentationBuilder(app.get());
  }

  public static ScreenControllerFactoryProvider create(javax.inject.Provider<App> app) {
    return new ScreenControllerFactoryProvider(app);
  }
}
