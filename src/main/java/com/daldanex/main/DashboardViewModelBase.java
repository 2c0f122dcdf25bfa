/*
 * Empty immutable base type that DashboardViewModel extends, adding nothing to BaseViewModel.
 */
package com.daldanex.main;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class DashboardViewModelBase extends BaseViewModel
{
}
