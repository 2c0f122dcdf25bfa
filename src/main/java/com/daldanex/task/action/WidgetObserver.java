package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class WidgetObserver extends BaseObservableUseCase<Widget> {
    private final String widgetId;

    public WidgetObserver(String widgetId, UseCaseDependencies dependencies) {
        super("observe-widget", dependencies);
        this.widgetId = widgetId;
    }

    @Override
    protected io.reactivex.Observable<Widget> createObservable() {
        // Both store calls use the same widgetId, so the first value and the later ones describe
        // one widget.
        return store.getWidget(widgetId)
            .toObservable()
            .concatWith(store.observeWidget(widgetId));
    }
}
