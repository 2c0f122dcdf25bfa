/*
 * Supplies a main presenter. get resolves the presenter factory from its provider when called, has
 * the accessor create the presenter, and throws NullPointerException with the quoted message if
 * that presenter is null.
 */
package com.daldanex.app.di.providers.sensors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.main.MainPresenter;

import javax.inject.Provider;

public final class SensorProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public SensorProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideSensors();
  }

  public MainPresenter provideSensors() {
    return Preconditions.checkNotNull(SensorComponentAccessor.provideSensors(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant taking the factory directly; there is no provider lookup, and the null check is
   * identical.
   */
  public static MainPresenter provideSensors(PresenterFactory component) {
    return Preconditions.checkNotNull(SensorComponentAccessor.provideSensors(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
