/*
 * Supplies a unit picker presenter. get resolves the presenter factory from its provider at call
 * time and calls the package-private accessor, which only same-package code can reach. A null
 * presenter throws NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.unitpicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.unitpicker.UnitPickerPresenter;

import javax.inject.Provider;

public final class UnitPickerProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public UnitPickerProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideUnitPicker();
  }

  public UnitPickerPresenter provideUnitPicker() {
    return Preconditions.checkNotNull(UnitPickerComponentAccessor.provideUnitPicker(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path for a caller with a factory in hand; the check is the same, with no provider
   * involved.
   */
  public static UnitPickerPresenter provideUnitPicker(PresenterFactory component) {
    return Preconditions.checkNotNull(UnitPickerComponentAccessor.provideUnitPicker(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
