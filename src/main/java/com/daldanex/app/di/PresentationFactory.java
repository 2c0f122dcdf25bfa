/*
 * Builds a Presentation around the PresentationBuilder supplied by the injected provider, through
 * SystemServiceModule.presentation.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.presentation.App2.PresentationBuilder;
import com.daldanex.app.presentation.Presentation;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresentationFactory implements Factory<Presentation> {
  private final Provider<PresentationBuilder> builderProvider;

  public PresentationFactory(
      Provider<PresentationBuilder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public Presentation get() {
    // A new Presentation is constructed on every get, wrapping whatever builder the provider
    // returns at that moment.
    return checkNotNull(
        SystemServiceModule.presentation(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the provider; no builder is requested until get runs.
   */
  public static PresentationFactory create(
      Provider<PresentationBuilder> builderProvider) {
    return new PresentationFactory(builderProvider);
  }
}
