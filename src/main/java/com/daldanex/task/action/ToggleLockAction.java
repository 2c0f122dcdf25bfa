/*
 * Flips the lock state between ON and OFF through the read, change and save flow of
 * WidgetChangeAction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.SwitchState;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Toggles the lock on when disengaged or sets it off when engaged.
 */
public final class ToggleLockAction extends WidgetChangeAction {
  public ToggleLockAction(String widgetId, UseCaseDependencies dependencies) {
    super("toggle-lock", widgetId, dependencies);
  }

  @Override
  Widget applyChange(Widget widget) {
    // Only ON turns OFF; any other value, null included, turns ON.
    return widget.replaceValue(WidgetProperties.lockState, widget.getValue(WidgetProperties.lockState) != SwitchState.ON ? SwitchState.ON : SwitchState.OFF);
  }
}
