/*
 * Deletes the given widget from the store and emits the store's result. It holds a whole widget
 * rather than an id, so no lookup happens first.
 */
package com.daldanex.task.action;

import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class DiscardWidgetDraftAction extends BaseSingleUseCase<Widget> {
    private final Widget widget;

    public DiscardWidgetDraftAction(final Widget widget, final UseCaseDependencies dependencies) {
        super("discard-widget-draft", dependencies);

        this.widget = widget;
    }

    @Override
    protected Single<Widget> createSingle() {
        return store.deleteWidget(widget);
    }
}
