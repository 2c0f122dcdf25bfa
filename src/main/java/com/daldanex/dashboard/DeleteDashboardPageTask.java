package com.daldanex.dashboard;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Deletes the page at pageIndex and every widget it references, running all steps through
 * store.executeTransaction.
 */
public final class DeleteDashboardPageTask extends BaseCompletableUseCase {

    private final int pageIndex;
    private final String dashboardId;

    public DeleteDashboardPageTask(
        final String dashboardId, final int pageIndex,
        final UseCaseDependencies dependencies) {

        super("delete-dashboard-page", dependencies);
        this.dashboardId = dashboardId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Completable buildUseCase() {
        return this.store.getDashboard(this.dashboardId)
            .a(dashboard -> this.buildDeleteSteps(dashboard))
            .d(PageCompletionMapper.of(this.store));
    }

    private Single<Completable> buildDeleteSteps(final Dashboard dashboard) {
        // The page-record step is listed before the widget deletions.
        return this.checkNotLastPage(dashboard)
            .c(this.removeDashboardPage(dashboard))
            .p()
            .e(list -> list.toArray(new Completable[list.size()]))
            .e(Completable::c);
    }

    private Observable<Completable> checkNotLastPage(final Dashboard dashboard) {
        // A dashboard must keep at least one page. This throws while the steps are being built,
        // before any delete step exists.
        if (dashboard.pageCount() == 1) {
            throw new RuntimeException("Unable to delete dashboard page. Dashboard must have at least one page.");
        }

        return Observable.c(Completable.a(() -> this.deletePageRecord(dashboard)));
    }

    private Observable<Completable> removeDashboardPage(final Dashboard dashboard) {
        return this.findPageRefs(dashboard)
            .j(widget -> Completable.a(() -> this.toCompletable(widget)));
    }

    /**
     * Each widget id on the page is resolved through PageKeyMapper. A page with no widgets adds no
     * widget steps.
     */
    private Observable<Widget> findPageRefs(final Dashboard dashboard) {
        return Observable.c(dashboard.pageAt(this.pageIndex))
            .j(DashboardPage::widgets)
            .d(Observable::a)
            .j(DashboardWidget::getId)
            .h(PageKeyMapper.of(this.store));
    }

    /**
     * Saves a copy of the dashboard without the page; pageIndex must name an existing page.
     */
    private Completable deletePageRecord(final Dashboard dashboard) {
        return Single.b(dashboard.withoutPage(dashboard.pageAt(this.pageIndex)))
            .a(DashboardPageMapper.of(this.store))
            .c();
    }

    private Completable toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).c();
    }
}
