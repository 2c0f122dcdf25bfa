/*
 * Empty abstract base for CameraWidgetViewModel, annotated for Immutables generation without copy
 * methods.
 */
package com.daldanex.widget;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class CameraWidgetViewModelBase extends WidgetModel2 {
}
