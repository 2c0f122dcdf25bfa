/*
 * Flips the shutter state between 0 and 100 percent through the read, change and save flow of
 * WidgetChangeAction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Toggles the shutter: sets its position to 0 when it is above 0, and to 100 otherwise.
 */
public final class ToggleShutterAction extends WidgetChangeAction {
  public ToggleShutterAction(String widgetId, UseCaseDependencies dependencies) {
    super("toggle-shutter", widgetId, dependencies);
  }

  @Override
  Widget applyChange(Widget widget) {
    Brightness previousShutterState = widget.getValue(WidgetProperties.shutterState);
    // A missing state counts like 0, so null, 0 or a negative percent all give 100, while 40 or
    // 100 give 0.
    Brightness shutterState = Brightness.of(previousShutterState == null || previousShutterState.getPercent() <= 0 ? 100 : 0);
    return widget.replaceValue(WidgetProperties.shutterState, shutterState);
  }
}
