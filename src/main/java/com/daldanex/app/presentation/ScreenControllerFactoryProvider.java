package com.daldanex.app.presentation;

import com.daldanex.App;

/**
 * Creates a new PresentationBuilder on each get(), reading App from the provider each time.
 */
public final class ScreenControllerFactoryProvider implements a.b.c_2 {
  private final javax.a.a_2<App> app;

  @Override
  public Object b() {
    return get();
  }

  public ScreenControllerFactoryProvider(javax.a.a_2<App> app) {
    this.app = app;
  }

  public App2.PresentationBuilder get() {
    return new App2.PresentationBuilder(app.b());
  }

  public static ScreenControllerFactoryProvider create(javax.a.a_2<App> app) {
    return new ScreenControllerFactoryProvider(app);
  }
}
