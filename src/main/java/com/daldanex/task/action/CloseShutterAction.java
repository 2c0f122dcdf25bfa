/*
 * Closes a shutter by replacing the widget's shutter state with a brightness of 0. The action name
 * "close-shutter" and the widget id go to the WidgetChangeAction superclass.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class CloseShutterAction extends WidgetChangeAction {
    public CloseShutterAction(final String widgetId, final UseCaseDependencies dependencies) {
        super("close-shutter", widgetId, dependencies);
    }

    @Override
    Widget applyChange(final Widget widget) {
        return widget.replaceValue(WidgetProperties.shutterState, Brightness.of(0));
    }
}
