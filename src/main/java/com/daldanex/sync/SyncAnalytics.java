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
        // 3_600 seconds is one hour.
        return Observable.a(0L, 3_600L, TimeUnit.SECONDS).e(refresh -> {
            // One pass covers all five counts: rooms, entities, units, tags and plots.
            return io.reactivex.Completable.b(new io.reactivex.Completable[]{syncRooms(), syncEntities(), syncUnits(), syncTags(), syncPlots()});
        });
    }

    private io.reactivex.Completable syncRooms() {
        return repository.countRooms().a(analytics::setRoomCount).c();
    }

    private io.reactivex.Completable syncEntities() {
        // The entity count is the sum of widgetCount over all dashboards, starting from 0;
        // dashboards with 3 and 5 widgets give 8.
        return repository.observeDashboards().a(0, (sum, item) -> sum + item.widgetCount()).a(analytics::setEntityCount).c();
    }

    private io.reactivex.Completable syncUnits() {
        return repository.countUnits().a(analytics::setUnitCount).c();
    }

    private io.reactivex.Completable syncTags() {
        return repository.countTags().a(analytics::setTagCount).c();
    }

    private io.reactivex.Completable syncPlots() {
        return repository.countPlots().a(analytics::setPlotCount).c();
    }
}
