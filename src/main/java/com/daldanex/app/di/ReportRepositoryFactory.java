/*
 * Provides a PageNamer, which PresenterModule reads from the ComponentProvider's getTextHelper
 * accessor.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.PageNamer;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportRepositoryFactory implements Factory<PageNamer> {
  private final Provider<ComponentProvider> graphProvider;

  public ReportRepositoryFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public PageNamer get() {
    // Each get resolves the ComponentProvider afresh and goes through the static method so the
    // null check is defined once.
    return providePageNamer(graphProvider.get());
  }

  public static ReportRepositoryFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new ReportRepositoryFactory(graphProvider);
  }

  /**
   * Static form usable without a factory instance; a null text helper becomes a
   * NullPointerException carrying this message.
   */
  public static PageNamer providePageNamer(ComponentProvider componentProvider) {
    return checkNotNull(
        PresenterModule.pageNamer(componentProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
