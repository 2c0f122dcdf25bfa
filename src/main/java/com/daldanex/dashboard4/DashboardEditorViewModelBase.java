/*
 * Marks the editor view model as an Immutables value type with copy methods off; it adds nothing
 * to BaseViewModel.
 */
package com.daldanex.dashboard4;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class DashboardEditorViewModelBase
    extends BaseViewModel
{
}
