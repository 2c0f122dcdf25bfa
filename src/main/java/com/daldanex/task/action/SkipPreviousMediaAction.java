/*
 * Widget change that sets the media state to the fixed value SKIP_PREVIOUS.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.MediaState;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SkipPreviousMediaAction extends WidgetChangeAction {
    public SkipPreviousMediaAction(String widgetId, UseCaseDependencies dependencies) {
        super("skip-previous-media", widgetId, dependencies);
    }

    @Override
    Widget applyChange(Widget widget) {
        // The current media state is never read, so the same value is written whatever the state
        // was before.
        return widget
            .replaceValue(WidgetProperties.mediaState, MediaState.SKIP_PREVIOUS);
    }
}
