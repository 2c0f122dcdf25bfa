/*
 * Empty immutable base that places the switch model under WidgetModel2.
 */
package com.daldanex.widget;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class SwitchWidgetViewModelBase extends WidgetModel2 {

}
