/*
 * Supplies a Context by fetching the App2 from its provider on each get and returning its activity
 * via AppModule.provideContext. A null result throws instead of being returned.
 */
package com.daldanex.app.component;

import android.content.Context;

import com.daldanex.app.presentation.App2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
	private final Provider<App2> appProvider;

  public ContextFactory(Provider<App2> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return (Preconditions.checkNotNull(
        AppModule.provideContext(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Static creation hook; each call wraps the given provider in a new factory.
   */
  public static ContextFactory create(Provider<App2> appProvider) {
    return new ContextFactory(appProvider);
  }
}
