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
        // Both store calls use the same widgetId, so every value describes one widget. The updates
        // are subscribed before the read, so a save landing in between is not missed; a read older
        // than an update already emitted gives way to it.
        return store.observeWidget(widgetId)
            .mergeWith(store.getWidget(widgetId).toObservable())
            .scan((last, next) -> next.getTimestamp() < last.getTimestamp() ? last : next);
    }
}
