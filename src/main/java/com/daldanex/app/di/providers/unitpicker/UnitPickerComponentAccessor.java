/*
 * Package-private, so only this package's classes, such as the unit picker provider, can call it
 * to get a unit picker presenter.
 */
package com.daldanex.app.di.providers.unitpicker;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.unitpicker.UnitPickerPresenter;

abstract class UnitPickerComponentAccessor {

  static UnitPickerPresenter provideUnitPicker(PresenterFactory component) {
    return component.createUnitPicker();
  }

}
