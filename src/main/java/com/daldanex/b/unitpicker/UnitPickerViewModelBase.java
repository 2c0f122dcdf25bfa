/*
 * Abstract Immutables value type without attributes and with copy methods turned off;
 * UnitPickerViewModel extends it.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class UnitPickerViewModelBase extends BaseViewModel {
}
