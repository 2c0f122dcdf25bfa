/*
 * Widget change that sets the shutter state to a fixed Brightness of 100.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class OpenShutterAction extends WidgetChangeAction {
    public OpenShutterAction(String widgetId, UseCaseDependencies dependencies) {
        super("open-shutter", widgetId, dependencies);
    }

    @Override
    Widget applyChange(Widget widget) {
        // The change holds no state of its own, so the result is the same whatever the current
        // shutter state is.
        return widget
            .replaceValue(WidgetProperties.shutterState, Brightness.of(100));
    }
}
