/*
 * Supplies a support presenter. Each get resolves the presenter factory from its provider, lets
 * the accessor create the presenter, and passes it through checkNotNull, so a null surfaces as
 * NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.units;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.support.SupportPresenter;

import javax.inject.Provider;

public final class UnitProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public UnitProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideUnits();
  }

  public SupportPresenter provideUnits() {
    return Preconditions.checkNotNull(UnitComponentAccessor.provideUnits(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant taking the factory directly, with the same null check and no provider lookup.
   */
  public static SupportPresenter provideUnits(PresenterFactory component) {
    return Preconditions.checkNotNull(UnitComponentAccessor.provideUnits(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
