/*
 * Supplies an IntroScreen through Dagger's Factory interface. get takes the PresenterFactory from
 * its provider on every call and delegates to ServiceFactories. The static createService takes the
 * factory directly.
 */
package com.daldanex.app.di.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.intro.IntroScreen;

import javax.inject.Provider;

public final class ServiceProvider implements Factory {
  private Provider<PresenterFactory> serviceProvider;

  public ServiceProvider(Provider<PresenterFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideService();
  }

  public IntroScreen provideService() {
    // A null IntroScreen causes checkNotNull to throw NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceFactories.createService(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IntroScreen createService(PresenterFactory service) {
    return Preconditions.checkNotNull(
        ServiceFactories.createService(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
