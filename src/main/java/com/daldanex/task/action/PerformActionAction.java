/*
 * Widget change that copies the widget's configured action value into its action state.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class PerformActionAction extends WidgetChangeAction {
    public PerformActionAction(String widgetId, UseCaseDependencies dependencies) {
        super("perform-action", widgetId, dependencies);
    }

    @Override
    Widget applyChange(Widget widget) {
        final String widgetActionValue = widget.getValue(WidgetProperties.actionValue);
        // replaceEntry is given a TimedValue that wraps the action value, where most other actions
        // here pass a plain value to replaceValue.
        return widget.replaceEntry(WidgetProperties.actionState, TimedValue.of(widgetActionValue));
    }
}
