/*
 * Immutables base for PlatformsViewModel; copy = false means no copying with-methods are
 * generated.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class PlatformsViewModelBase extends BaseViewModel {
}
