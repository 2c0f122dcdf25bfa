package com.daldanex.app.presentation;

import com.daldanex.App;
import com.daldanex.config2.PageNamer;

/**
 * Creates a new ToastErrorHandler on each get(), reading both dependencies from their providers
 * every time.
 */
public final class ToastErrorHandlerFactory implements a.b.c_2 {
  private final javax.a.a_2<App> app;

  private final javax.a.a_2<PageNamer> stringResolver;

  @Override
  public Object b() {
    return get();
  }

  public ToastErrorHandlerFactory(javax.a.a_2<App> app, javax.a.a_2<PageNamer> stringResolver) {
    this.app = app;
    this.stringResolver = stringResolver;
  }

  public ToastErrorHandler get() {
    return new ToastErrorHandler(
        app.b(),
        stringResolver.b());
  }

  public static ToastErrorHandlerFactory createFactory(javax.a.a_2<App> app, javax.a.a_2<PageNamer> stringResolver) {
    return new ToastErrorHandlerFactory(app, stringResolver);
  }
}
