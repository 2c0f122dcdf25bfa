/*
 * Empty immutable base that places the placeholder model under WidgetModel2.
 */
package com.daldanex.widget;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class PlaceholderWidgetViewModelBase extends WidgetModel2 {

}
