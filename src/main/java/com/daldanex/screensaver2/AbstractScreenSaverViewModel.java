/*
 * Abstract view-model base for the screen saver, annotated for Immutables with copy methods
 * switched off.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractScreenSaverViewModel extends BaseViewModel {
}
