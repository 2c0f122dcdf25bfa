package com.daldanex.task.action;

import com.daldanex.model.PollInterval;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.singleton.Singleton;

import java.util.concurrent.TimeUnit;

public final class WebRefreshIntervalObserver extends BaseObservableUseCase<Singleton> {
    private final String widgetId;

    public WebRefreshIntervalObserver(String widgetId, UseCaseDependencies dependencies) {
        super("observe-web-refresh-interval", dependencies);
        this.widgetId = widgetId;
    }

    @Override
    protected io.reactivex.Observable<Singleton> createObservable() {
        return useCases.observeWidget(widgetId)
            .execute()
            .map(widget -> widget.defaultValue(WidgetProperties.webRefreshInterval))
            .switchMap(pollInterval -> intervalToObservable(pollInterval))
            .map(ignored -> Singleton.INSTANCE);
    }

    private io.reactivex.Observable<Long> intervalToObservable(PollInterval pollInterval) {
        // The interval first fires one full period after the switch, not at once, and NEVER yields
        // a stream that emits nothing until a later widget update brings a new interval.
        return pollInterval != PollInterval.NEVER ? io.reactivex.Observable.interval(pollInterval.getSeconds(), TimeUnit.SECONDS) : io.reactivex.Observable.never();
    }
}
