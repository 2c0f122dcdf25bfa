package com.daldanex.sync;

import b.b.r;

import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

public final class SyncAnalytics
        extends BaseCompletableUseCase {

    public SyncAnalytics(final UseCaseDependencies deps) {
        super("sync-analytics", deps);
    }

    @Override
    protected b.b.b_2 createCompletable() {
        return lazyCompletable();
    }

    // Re-sends the counts every hour.
    private b.b.b_2 lazyCompletable() {
        // 3_600 seconds is one hour.
        return r.a(0L, 3_600L, TimeUnit.SECONDS).e(refresh -> {
            // One pass covers all five counts: rooms, entities, units, tags and plots.
            return b.b.b_2.b(new b.b.b_2[]{syncRooms(), syncEntities(), syncUnits(), syncTags(), syncPlots()});
        });
    }

    private b.b.b_2 syncRooms() {
        return repository.countRooms().a(analytics::setRoomCount).c();
    }

    private b.b.b_2 syncEntities() {
        // The entity count is the sum of widgetCount over all dashboards, starting from 0;
        // dashboards with 3 and 5 widgets give 8.
        return repository.observeDashboards().a(0, (sum, item) -> sum + item.widgetCount()).a(analytics::setEntityCount).c();
    }

    private b.b.b_2 syncUnits() {
        return repository.countUnits().a(analytics::setUnitCount).c();
    }

    private b.b.b_2 syncTags() {
        return repository.countTags().a(analytics::setTagCount).c();
    }

    private b.b.b_2 syncPlots() {
        return repository.countPlots().a(analytics::setPlotCount).c();
    }
}
