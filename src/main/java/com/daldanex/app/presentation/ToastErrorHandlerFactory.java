/*
 * Dagger factory that creates a new ToastErrorHandler on each get() from the App and PageNamer
 * providers. It sits in the same package, which lets it call the handler's package-private
 * constructor.
 */
package com.daldanex.app.presentation;

import com.daldanex.App;
import com.daldanex.config2.PageNamer;

public final class ToastErrorHandlerFactory implements dagger.internal.Factory<ToastErrorHandler> {
  private final javax.inject.Provider<App> app;

  private final javax.inject.Provider<PageNamer> stringResolver;

  public ToastErrorHandlerFactory(javax.inject.Provider<App> app, javax.inject.Provider<PageNamer> stringResolver) {
    this.app = app;
    this.stringResolver = stringResolver;
  }

  public ToastErrorHandler get() {
    return new ToastErrorHandler(
        app.get(),
        stringResolver.get());
  }

  public static ToastErrorHandlerFactory createFactory(javax.inject.Provider<App> app, javax.inject.Provider<PageNamer> stringResolver) {
    return new ToastErrorHandlerFactory(app, stringResolver);
  }
}
