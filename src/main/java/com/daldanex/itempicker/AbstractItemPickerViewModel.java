/*
 * Declares the rendered picker list as an immutable value: the row view models, plus a derived
 * flag that is true when that list holds no rows.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BaseViewModel;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractItemPickerViewModel extends BaseViewModel {

    AbstractItemPickerViewModel() {
        super();
    }

    @Value.Derived
    public boolean isEmpty2() {
        return getItems().isEmpty();
    }

    public abstract List<ItemPickerItemViewModel> getItems();

}
