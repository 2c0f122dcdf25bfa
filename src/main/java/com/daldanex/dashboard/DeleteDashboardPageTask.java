package com.daldanex.dashboard;

import b.b.b_2;
import b.b.r;
import b.b.y;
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
    protected b_2 buildUseCase() {
        return this.store.getDashboard(this.dashboardId)
            .a(dashboard -> this.buildDeleteSteps(dashboard))
            .d(PageCompletionMapper.of(this.store));
    }

    private y<b_2> buildDeleteSteps(final Dashboard dashboard) {
        // The page-record step is listed before the widget deletions.
        return this.checkNotLastPage(dashboard)
            .c(this.removeDashboardPage(dashboard))
            .p()
            .e(list -> list.toArray(new b_2[list.size()]))
            .e(b_2::c);
    }

    private r<b_2> checkNotLastPage(final Dashboard dashboard) {
        // A dashboard must keep at least one page. This throws while the steps are being built,
        // before any delete step exists.
        if (dashboard.pageCount() == 1) {
            throw new RuntimeException("Unable to delete dashboard page. Dashboard must have at least one page.");
        }

        return r.c(b_2.a(() -> this.deletePageRecord(dashboard)));
    }

    private r<b_2> removeDashboardPage(final Dashboard dashboard) {
        return this.findPageRefs(dashboard)
            .j(widget -> b_2.a(() -> this.toCompletable(widget)));
    }

    /**
     * Each widget id on the page is resolved through PageKeyMapper. A page with no widgets adds no
     * widget steps.
     */
    private r<Widget> findPageRefs(final Dashboard dashboard) {
        return r.c(dashboard.pageAt(this.pageIndex))
            .j(DashboardPage::widgets)
            .d(r::a)
            .j(DashboardWidget::getId)
            .h(PageKeyMapper.of(this.store));
    }

    /**
     * Saves a copy of the dashboard without the page; pageIndex must name an existing page.
     */
    private b_2 deletePageRecord(final Dashboard dashboard) {
        return y.b(dashboard.withoutPage(dashboard.pageAt(this.pageIndex)))
            .a(DashboardPageMapper.of(this.store))
            .c();
    }

    private b_2 toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).c();
    }
}
