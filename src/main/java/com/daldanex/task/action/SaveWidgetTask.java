/*
 * Single use case that saves the widget given at construction through store.saveWidget and emits
 * whatever the store returns.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SaveWidgetTask extends BaseSingleUseCase<Widget> {
    private final Widget widget;

    public SaveWidgetTask(Widget widget, UseCaseDependencies dependencies) {
        super("save-widget", dependencies);
        this.widget = widget;
    }

    @Override
    protected io.reactivex.Single<Widget> createSingle() {
        return store.saveWidget(widget);
    }
}
