/*
 * Supplies a LicensingPresenter through Dagger's Factory interface. get reads the PresenterFactory
 * from its provider on every call and delegates to StatsFactories. The static createStats takes
 * the factory directly.
 */
package com.daldanex.app.di.stats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.licensing.LicensingPresenter;

import javax.inject.Provider;

public final class StatsProvider implements Factory {
  private Provider<PresenterFactory> serviceProvider;

  public StatsProvider(Provider<PresenterFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideStats();
  }

  public LicensingPresenter provideStats() {
    // A null presenter causes checkNotNull to throw NullPointerException with this message.
    return Preconditions.checkNotNull(StatsFactories.createStats(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LicensingPresenter createStats(PresenterFactory service) {
    return Preconditions.checkNotNull(
        StatsFactories.createStats(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
