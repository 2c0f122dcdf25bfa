package com.daldanex.dashboard;

import b.b.r;
import b.b.y;
import com.c.a.b_2;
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

    private final b_2<Dashboard> cache2;
    private final String dashboardId;

    public DeleteDashboardTask(final String dashboardId, final UseCaseDependencies dependencies) {
        super("delete-dashboard", dependencies);
        this.cache2 = b_2.a();
        this.dashboardId = dashboardId;
    }

    @Override
    protected y<Dashboard> buildUseCase() {
        // Unlike DeleteDashboardPageTask, there is no page-count check: every page goes.
        return this.store.getDashboard(this.dashboardId)
            .a(dashboard -> this.buildDeleteSteps(dashboard))
            .d(DashboardCompletionMapper.of(this.store))
            .c(this.lazySingle())
            .b(CallableWrapper.wrap(this.cache2));
    }

    private y<b.b.b_2> buildDeleteSteps(final Dashboard dashboard) {
        return this.wrapDeleteDashboard(dashboard)
            .c(this.removeFromLayout(dashboard))
            .p()
            .e(list -> list.toArray(new b.b.b_2[list.size()]))
            .e(b.b.b_2::c);
    }

    private r<b.b.b_2> wrapDeleteDashboard(final Dashboard dashboard) {
        return r.c(b.b.b_2.a(() -> this.deleteDashboardRecord(dashboard)));
    }

    private r<b.b.b_2> removeFromLayout(final Dashboard dashboard) {
        return this.findPages(dashboard)
            .j(widget -> b.b.b_2.a(() -> this.toCompletable(widget)));
    }

    private r<Widget> findPages(final Dashboard dashboard) {
        // Every page is walked, so a widget id that appears on two pages gets two delete steps.
        return r.a(dashboard.pages())
            .j(DashboardPage::widgets)
            .d(r::a)
            .j(DashboardWidget::getId)
            .h(DashboardKeyMapper.of(this.store));
    }

    private b.b.b_2 toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).c();
    }

    private b.b.b_2 deleteDashboardRecord(final Dashboard dashboard) {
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
    private b.b.b_2 lazySingle() {
        // Demo dashboards are never chosen: rows where demo() is true are filtered out.
        // config.withSelectedDashboardId(null) is the fallback when no other dashboard remains.
        return this.store.getDefaultConfig()
            .a(config -> this.store.getDashboardList()
                .c(r::a)
                .a(row -> !row.demo())
                .b(1L)
                .j(row -> config.withSelectedDashboardId(row.id()))
                .d(config.withSelectedDashboardId(null))
                .n())
            .a(DashboardRecordMapper.of(this.store))
            .c();
    }
}
