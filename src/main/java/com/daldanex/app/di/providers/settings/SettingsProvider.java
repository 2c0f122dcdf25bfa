/*
 * Supplies a version expired presenter. Each get resolves the presenter factory from its provider,
 * hands it to the accessor, and runs the result through checkNotNull, which throws
 * NullPointerException with the quoted message when the factory yields null.
 */
package com.daldanex.app.di.providers.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.versionexpired.VersionExpiredPresenter;

import javax.inject.Provider;

public final class SettingsProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public SettingsProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideSettings();
  }

  public VersionExpiredPresenter provideSettings() {
    return Preconditions.checkNotNull(SettingsComponentAccessor.provideSettings(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form for a caller that already holds a factory; it applies the same null check without
   * a provider.
   */
  public static VersionExpiredPresenter provideSettings(PresenterFactory component) {
    return Preconditions.checkNotNull(SettingsComponentAccessor.provideSettings(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
