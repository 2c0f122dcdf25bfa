/*
 * Empty base type for one picker row, declared as an Immutables value with copy methods turned
 * off.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractItemPickerItem extends BaseViewModel {

    AbstractItemPickerItem() {
        super();
    }

}
