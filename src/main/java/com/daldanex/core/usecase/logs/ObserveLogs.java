/*
 * Polls the shared logger every five seconds and emits, for each poll, the records it publishes
 * during a 100 millisecond window as one list.
 */
package com.daldanex.core.usecase.logs;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.common.Log;
import com.daldanex.common.Logger.LogRecord;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ObserveLogs extends BaseObservableUseCase<List<LogRecord>> {

    public ObserveLogs(UseCaseDependencies dependencies) {
        super("observe-logs", dependencies);
    }

    @Override
    protected Observable<List<LogRecord>> createObservable() {
        // The first poll fires at once because the initial delay is 0. flatMapSingle starts a
        // fresh window on every tick.
        return Observable.interval(0L, 5000L, TimeUnit.MILLISECONDS)
                .flatMapSingle(tick -> observeLogRecords());
    }

    private Single<List<LogRecord>> observeLogRecords() {
        // Each call subscribes anew to the logger's publisher. toList emits only when take closes
        // the window, so a quiet logger yields an empty list.
        return Observable.fromPublisher(Log.logger.observeRecords())
                .take(100L, TimeUnit.MILLISECONDS)
                .toList();
    }

}
