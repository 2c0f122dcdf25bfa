/*
 * Immutable base, without copy methods, for one rendered configuration error row.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractConfigMessErrorViewModel extends BaseViewModel {
}
