/*
 * Deletes one page of a dashboard together with the widgets on it, as a single store transaction.
 * After the dashboard is loaded, one deferred step saves the dashboard without the page and one
 * deferred step deletes each widget. The steps are merged into one Completable that
 * PageCompletionMapper runs in executeTransaction.
 */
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
    protected Completable createCompletable() {
        // An exception thrown while building the steps is delivered as onError, so nothing is
        // deleted.
        return this.store.getDashboard(this.dashboardId)
            .flatMap(dashboard -> this.buildDeleteSteps(dashboard))
            .flatMapCompletable(PageCompletionMapper.of(this.store));
    }

    private Single<Completable> buildDeleteSteps(final Dashboard dashboard) {
        // mergeArrayDelayError subscribes to every step and reports any error only after all of
        // them finish, so one failed widget deletion does not stop the rest.
        return this.checkNotLastPage(dashboard)
            .mergeWith(this.removeDashboardPage(dashboard))
            .toList()
            .map(list -> list.toArray(new Completable[list.size()]))
            .map(Completable::mergeArrayDelayError);
    }

    private Observable<Completable> checkNotLastPage(final Dashboard dashboard) {
        // A dashboard with a single page cannot lose it; the exception ends the stream before any
        // step is created.
        if (dashboard.pageCount() == 1) {
            throw new RuntimeException("Unable to delete dashboard page. Dashboard must have at least one page.");
        }

        // defer keeps the save from running until the merged Completable is subscribed inside the
        // transaction.
        return Observable.just(Completable.defer(() -> this.deletePageRecord(dashboard)));
    }

    private Observable<Completable> removeDashboardPage(final Dashboard dashboard) {
        return this.findPageRefs(dashboard)
            .map(widget -> Completable.defer(() -> this.toCompletable(widget)));
    }

    private Observable<Widget> findPageRefs(final Dashboard dashboard) {
        // pageAt uses the index from the constructor; each widget id on that page is resolved to
        // its stored Widget, which the delete call needs.
        return Observable.just(dashboard.pageAt(this.pageIndex))
            .map(DashboardPage::getWidgets)
            .flatMap(Observable::fromIterable)
            .map(DashboardWidget::getId)
            .flatMapSingle(PageKeyMapper.of(this.store));
    }

    private Completable deletePageRecord(final Dashboard dashboard) {
        // Saves a copy of the dashboard without the page rather than deleting a record.
        return Single.just(dashboard.withoutPage(dashboard.pageAt(this.pageIndex)))
            .flatMap(DashboardPageMapper.of(this.store))
            .ignoreElement();
    }

    private Completable toCompletable(final Widget widget) {
        return this.store.deleteWidget(widget).ignoreElement();
    }
}
