/*
 * Immutable base for one page entry in the dashboard view, generated without copy methods.
 */
package com.daldanex.dashboard2;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class AbstractDashboardPageViewModel extends BaseViewModel {
}
