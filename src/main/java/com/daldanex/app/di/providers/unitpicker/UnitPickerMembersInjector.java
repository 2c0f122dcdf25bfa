/*
 * Declares a dagger-android injector for the unit picker view, along with an abstract builder base
 * for creating that injector.
 */
package com.daldanex.app.di.providers.unitpicker;

import com.daldanex.app.presentation.unitpicker.UnitPickerView;

import dagger.android.AndroidInjector;

public interface UnitPickerMembersInjector extends AndroidInjector<UnitPickerView> {
  public static abstract class UnitPickerMembersInjectorBase extends AndroidInjector.Builder<UnitPickerView> {
  }
}
