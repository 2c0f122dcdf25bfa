/*
 * Abstract support view-model base, annotated for Immutables with copy methods switched off.
 */
package com.daldanex.support;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractSupportViewModel extends BaseViewModel {
}
