/*
 * Starting immediately and then on every hourly tick, reads five counts from the store in parallel
 * and hands each one to a setter on networkClient. If any count fails, the error ends the whole
 * Completable and no further ticks run.
 */
package com.daldanex.sync;

import io.reactivex.Observable;

import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

public final class SyncAnalytics
        extends BaseCompletableUseCase {

    public SyncAnalytics(final UseCaseDependencies deps) {
        super("sync-analytics", deps);
    }

    @Override
    protected io.reactivex.Completable createCompletable() {
        return lazyCompletable();
    }

    // Re-sends the counts every hour.
    private io.reactivex.Completable lazyCompletable() {
        // The first tick fires with zero delay. flatMapCompletable does not wait for a tick's work
        // to finish, so a slow round can overlap the next one.
        return Observable.interval(0L, 3_600L, TimeUnit.SECONDS).flatMapCompletable(refresh -> {
            // mergeArray subscribes to all five at once and completes when every one has
            // completed. The first error cancels the rest.
            return io.reactivex.Completable.mergeArray(new io.reactivex.Completable[]{syncRooms(), syncEntities(), syncUnits(), syncTags(), syncPlots()});
        });
    }

    private io.reactivex.Completable syncRooms() {
        // The number of dashboards goes to setLimit.
        return store.countDashboards().doOnSuccess(networkClient::setLimit).ignoreElement();
    }

    private io.reactivex.Completable syncEntities() {
        // The entity count is the sum of pageCount over all dashboards, starting from 0;
        // dashboards with 3 and 5 pages give 8.
        return store.listDashboards().reduce(0, (sum, item) -> sum + item.pageCount()).doOnSuccess(networkClient::setPriority).ignoreElement();
    }

    private io.reactivex.Completable syncUnits() {
        // The number of widgets goes to setDelay, platforms to setTimeout in syncTags, and items
        // to setRetries in syncPlots.
        return store.countWidgets().doOnSuccess(networkClient::setDelay).ignoreElement();
    }

    private io.reactivex.Completable syncTags() {
        return store.countPlatforms().doOnSuccess(networkClient::setTimeout).ignoreElement();
    }

    private io.reactivex.Completable syncPlots() {
        return store.countItems().doOnSuccess(networkClient::setRetries).ignoreElement();
    }
}
