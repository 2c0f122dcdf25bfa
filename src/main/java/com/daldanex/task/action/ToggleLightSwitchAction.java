package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightState;
import com.daldanex.model.SwitchState;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Toggles the light switch on when it isn't on, and off otherwise.
 */
public final class ToggleLightSwitchAction extends WidgetChangeAction {
  public ToggleLightSwitchAction(String widgetId, UseCaseDependencies dependencies) {
    super("toggle-light-switch", widgetId, dependencies);
  }

  @Override
  Widget applyChange(Widget widget) {
    // propertyValue returns null when the light state has not been set yet.
    LightState currentState = widget.getValue(WidgetProperties.lightState);
    SwitchState switchState = currentState == null ? null : currentState.getBinary();
    // Any state other than ON, including null, becomes ON. Only ON becomes OFF.
    LightBinaryState lightOn = LightBinaryState.of(switchState != SwitchState.ON ? SwitchState.ON : SwitchState.OFF);
    return widget.replaceValue(WidgetProperties.lightState, lightOn);
  }
}
