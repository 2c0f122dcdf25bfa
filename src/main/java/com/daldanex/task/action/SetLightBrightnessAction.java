/*
 * Widget change that sets the light state to a LightBrightness built from the level given at
 * construction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.LightBrightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SetLightBrightnessAction extends WidgetChangeAction {
    private final int brightness;

    public SetLightBrightnessAction(int brightness, String widgetId, UseCaseDependencies dependencies) {
        super("set-light-brightness", widgetId, dependencies);
        this.brightness = brightness;
    }

    @Override
    Widget applyChange(Widget widget) {
        // SetLightColorAction writes the same lightState property, so a brightness set here
        // replaces a colour value set there, and the reverse.
        return widget
            .replaceValue(WidgetProperties.lightState, LightBrightness.of(brightness));
    }
}
