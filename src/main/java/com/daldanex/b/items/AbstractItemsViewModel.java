/*
 * Declares an abstract immutable value type with no attributes, which ItemsViewModel extends.
 */
package com.daldanex.b.items;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractItemsViewModel extends BaseViewModel {
}
