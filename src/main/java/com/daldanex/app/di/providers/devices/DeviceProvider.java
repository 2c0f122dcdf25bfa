/*
 * Supplies a logs presenter to the injection graph. get resolves the presenter factory from its
 * provider only when called, hands it to the accessor, and passes the result through checkNotNull,
 * which throws NullPointerException with the quoted message if the factory returned null.
 */
package com.daldanex.app.di.providers.devices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.logs.LogsPresenter;

import javax.inject.Provider;

public final class DeviceProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public DeviceProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideDevices();
  }

  public LogsPresenter provideDevices() {
    return Preconditions.checkNotNull(DeviceComponentAccessor.provideDevices(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant for a caller that already holds a factory; it skips the provider lookup but
   * keeps the same null check.
   */
  public static LogsPresenter provideDevices(PresenterFactory component) {
    return Preconditions.checkNotNull(DeviceComponentAccessor.provideDevices(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
