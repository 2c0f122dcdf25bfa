/*
 * Provides a PercentFormatter read from a ComponentProvider through
 * PresenterModule.percentFormatter.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.PercentFormatter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportFactory implements Factory<PercentFormatter> {
  private final Provider<ComponentProvider> graphProvider;

  public ReportFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public PercentFormatter get() {
    // Resolves the ComponentProvider on each call and applies the null check inline instead of
    // through the static method below; both paths give the same result for the same
    // ComponentProvider.
    return checkNotNull(
        PresenterModule.percentFormatter(graphProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form for callers that already have a ComponentProvider at hand.
   */
  public static PercentFormatter providePercentFormatter(ComponentProvider componentProvider) {
    return checkNotNull(
        PresenterModule.percentFormatter(componentProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
