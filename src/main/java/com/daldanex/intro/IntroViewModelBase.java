/*
 * Declares the intro view model as an Immutables value type with copy methods off and no
 * attributes of its own.
 */
package com.daldanex.intro;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class IntroViewModelBase
    extends BaseViewModel
{

}
