/*
 * Looks up one widget by id in the store and emits it unchanged as a single result. The name
 * "get-widget" goes to the base use case.
 */
package com.daldanex.task.action;

import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetWidgetAction extends BaseSingleUseCase<Widget> {
    private final String widgetId;

    public GetWidgetAction(final String widgetId, final UseCaseDependencies dependencies) {
        super("get-widget", dependencies);

        this.widgetId = widgetId;
    }

    @Override
    protected Single<Widget> createSingle() {
        return store.getWidget(widgetId);
    }
}
