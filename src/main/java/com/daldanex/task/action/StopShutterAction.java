/*
 * Widget change that writes the shutter state back with its own current value. When the read
 * returns null, the widget is returned as it is, with no replacement.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class StopShutterAction extends WidgetChangeAction {
    public StopShutterAction(String widgetId, UseCaseDependencies dependencies) {
        super("stop-shutter", widgetId, dependencies);
    }

    @Override
    Widget applyChange(Widget widget) {
        final Brightness currentValue = widget.getValue(WidgetProperties.shutterState, true);
        return currentValue != null ? widget.replaceValue(WidgetProperties.shutterState, currentValue) : widget;
    }
}
