/*
 * Widget change that sets the light state to a LightColor built from the palette colour given at
 * construction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.LightColor;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SetLightColorAction extends WidgetChangeAction {
    private final ColorPalette color;

    public SetLightColorAction(ColorPalette color, String widgetId, UseCaseDependencies dependencies) {
        super("set-light-color", widgetId, dependencies);
        this.color = color;
    }

    @Override
    Widget applyChange(Widget widget) {
        // SetLightBrightnessAction writes the same lightState property, so a colour set here
        // replaces a brightness set there, and the reverse.
        return widget
            .replaceValue(WidgetProperties.lightState, LightColor.of(color));
    }
}
