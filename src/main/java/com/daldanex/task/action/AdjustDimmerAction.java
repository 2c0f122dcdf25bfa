/*
 * Widget change that sets the dimmer state to a Brightness built from the level given at
 * construction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class AdjustDimmerAction extends WidgetChangeAction {
    private final int level;

    public AdjustDimmerAction(int level, String widgetId, UseCaseDependencies dependencies) {
        super("adjust-dimmer", widgetId, dependencies);
        this.level = level;
    }

    @Override
    Widget applyChange(Widget widget) {
        // The level replaces the current value outright rather than adjusting it, so running the
        // action twice leaves the same state as running it once.
        return widget
            .replaceValue(WidgetProperties.dimmerState, Brightness.of(level));
    }
}
