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

/**
 * Deletes a dashboard and the widgets on all its pages, then updates the selected dashboard in the
 * default config.
 */
public final class DeleteDashboardTask extends BaseSingleUseCase<Dashboard> {

    private final BehaviorRelay<Dashboard> cache2;
    private final String dashboardId;

    public DeleteDashboardTask(final String dashboardId, final UseCaseDependencies dependencies) {
        super("delete-dashboard", dependencies);
        this.cache2 = BehaviorRelay.a();
        this.dashboardId = dashboardId;
    }

    @Override
    protected Single<Dashboard> buildUseCase() {
        // Unlike DeleteDashboardPageTask, there is no page-count check: every page goes.
        return this.store.getDashboard(this.dashboardId)
            .a(dashboard -> this.buildDeleteSteps(dashboard))
            .d(DashboardCompletionMapper.of(this.store))
            .c(this.lazySingle())
            .b(CallableWrapper.wrap(this.cache2));
    }

    private Single<io.reactivex.Completable> buildDeleteSteps(final Dashboard dashboard) {
        return this.wrapDeleteDashboard(dashboard)
            .c(this.removeFromLayout(dashboard))
            .p()
            .e(list -> list.toArray(new io.reactivex.Completable[list.size()]))
            .e(io.reactivex.Completable::c);
    }

    private Observable<io.reactivex.Completable> wrapDeleteDashboard(final Dashboard dashboard) {
        return Observable.c(io.reactivex.Completable.a(() -> this.deleteDashboardRecord(dashboard)));
    }

    private Observable<io.reactivex.Completable> removeFromLayout(final Dashboard dashboard) {
        return this.findPages(dashboard)
            .j(widget -> io.reactivex.Completable.a(() -> this.toCompletable(widget)));
    }

    private Observable<Widget> findPages(final Dashboard dashboard) {
        // Every page is walked, so a widget id that appears on two pages gets two delete steps.
        return Observable.a(dashboard.pages())
            .j(DashboardPage::widgets)
            .d(Observable::a)
            .j(DashboardWidget::getId)
            .h(DashboardKeyMapper.of(this.store));
    }

    private io.reactivex.Completable toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).c();
    }

    private io.reactivex.Completable deleteDashboardRecord(final Dashboard dashboard) {
        // cache2 is handed the deleteDashboard result, and it is also the value passed through
        // CallableWrapper at the end of buildUseCase.
        return this.store.deleteDashboard(dashboard)
            .a(this.cache2)
            .c();
    }

    /**
     * Populates and saves the default config record with a new dashboard selection.
     * @return Completable
     */
    private io.reactivex.Completable lazySingle() {
        // Demo dashboards are never chosen: rows where demo() is true are filtered out.
        // config.withSelectedDashboardId(null) is the fallback when no other dashboard remains.
        return this.store.getDefaultConfig()
            .a(config -> this.store.getDashboardList()
                .c(Observable::a)
                .a(row -> !row.demo())
                .b(1L)
                .j(row -> config.withSelectedDashboardId(row.id()))
                .d(config.withSelectedDashboardId(null))
                .n())
            .a(DashboardRecordMapper.of(this.store))
            .c();
    }
}
