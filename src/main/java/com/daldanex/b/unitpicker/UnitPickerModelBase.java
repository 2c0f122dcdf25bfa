/*
 * Abstract Immutables value type with no attributes of its own, extended by UnitPickerModel.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class UnitPickerModelBase extends BaseModel {
}
