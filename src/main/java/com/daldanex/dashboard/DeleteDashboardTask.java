/*
 * Deletes a dashboard and all widgets on all its pages in one store transaction, then moves the
 * default config's selection to another dashboard. The deleted dashboard returned by the store is
 * kept in a BehaviorRelay, and that relay backs the Single's result once every step has completed.
 */
package com.daldanex.dashboard;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class DeleteDashboardTask extends BaseSingleUseCase<Dashboard> {

    /**
     * Filled by deleteDashboardRecord; toSingle reads it only after the transaction and the config
     * update have completed.
     */
    private final BehaviorRelay<Dashboard> cache2;
    private final String dashboardId;

    public DeleteDashboardTask(final String dashboardId, final UseCaseDependencies dependencies) {
        super("delete-dashboard", dependencies);
        this.cache2 = BehaviorRelay.create();
        this.dashboardId = dashboardId;
    }

    @Override
    protected Single<Dashboard> createSingle() {
        // andThen starts the config update only after the transaction completes, so the dashboard
        // list it reads no longer includes the deleted dashboard.
        return this.store.getDashboard(this.dashboardId)
            .flatMap(dashboard -> this.buildDeleteSteps(dashboard))
            .flatMapCompletable(DashboardCompletionMapper.of(this.store))
            .andThen(this.lazySingle())
            .toSingle(CallableWrapper.wrap(this.cache2));
    }

    private Single<io.reactivex.Completable> buildDeleteSteps(final Dashboard dashboard) {
        // The record delete and every widget delete are deferred and merged with errors delayed,
        // so all of them run even if one fails.
        return this.wrapDeleteDashboard(dashboard)
            .mergeWith(this.removeFromLayout(dashboard))
            .toList()
            .map(list -> list.toArray(new io.reactivex.Completable[list.size()]))
            .map(io.reactivex.Completable::mergeArrayDelayError);
    }

    private Observable<io.reactivex.Completable> wrapDeleteDashboard(final Dashboard dashboard) {
        return Observable.just(io.reactivex.Completable.defer(() -> this.deleteDashboardRecord(dashboard)));
    }

    private Observable<io.reactivex.Completable> removeFromLayout(final Dashboard dashboard) {
        return this.findPages(dashboard)
            .map(widget -> io.reactivex.Completable.defer(() -> this.toCompletable(widget)));
    }

    private Observable<Widget> findPages(final Dashboard dashboard) {
        // Unlike deleting one page, this walks every page, resolving each widget id on each page
        // to its stored Widget.
        return Observable.fromIterable(dashboard.pages())
            .map(DashboardPage::getWidgets)
            .flatMap(Observable::fromIterable)
            .map(DashboardWidget::getId)
            .flatMapSingle(DashboardKeyMapper.of(this.store));
    }

    private io.reactivex.Completable toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).ignoreElement();
    }

    private io.reactivex.Completable deleteDashboardRecord(final Dashboard dashboard) {
        // Passing the relay to doOnSuccess stores the deleted dashboard for the final result.
        return this.store.deleteDashboard(dashboard)
            .doOnSuccess(this.cache2)
            .ignoreElement();
    }

    /**
     * Populates and saves the default config record with a new dashboard selection.
     * @return Completable
     */
    private io.reactivex.Completable lazySingle() {
        // Selects the first dashboard that is not a demo; for example, from [demo A, B, C] it
        // selects B. When none remains, the selection is set to null, so singleOrError always
        // receives exactly one value.
        return this.store.getDefaultConfig()
            .flatMap(config -> this.store.getDashboardList()
                .flatMapObservable(Observable::fromIterable)
                .filter(row -> !row.demo())
                .take(1L)
                .map(row -> config.withSelectedDashboardId(row.getId()))
                .defaultIfEmpty(config.withSelectedDashboardId(null))
                .singleOrError())
            .flatMap(DashboardRecordMapper.of(this.store))
            .ignoreElement();
    }
}
