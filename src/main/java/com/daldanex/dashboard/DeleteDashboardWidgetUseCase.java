/*
 * Removes one widget from one page of a dashboard. The dashboard is read, narrowed to the page at
 * pageIndex, rebuilt without the widget and handed to useCases.savePage, whose value is dropped so
 * callers see only completion or error.
 */
package com.daldanex.dashboard;

import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.HashMap;
import java.util.Map;

public final class DeleteDashboardWidgetUseCase extends BaseCompletableUseCase {
  private final String dashboardId;
  private final int pageIndex;
  private final String widgetId;

  public DeleteDashboardWidgetUseCase(final String dashboardId,
                                      final int pageIndex,
                                      final String widgetId,
                                      final UseCaseDependencies dependencies) {
    super("delete-dashboard-widget", dependencies);
    this.dashboardId = dashboardId;
    this.pageIndex = pageIndex;
    this.widgetId = widgetId;
  }

  @Override protected io.reactivex.Completable createCompletable() {
    return store.getDashboard(dashboardId)
                .map(dashboard -> dashboard.pageAt(pageIndex))
                .map(page -> {
                  // Copies the page's widget map so the removal never alters the map the page
                  // returned. Removing an id that is not present leaves the copy as it was, so the
                  // page is saved unchanged.
                  final Map<String, DashboardWidget> widgets = new HashMap<>(page.getWidgetsById());
                  widgets.remove(widgetId);
                  return page.withWidgets(widgets.values());
                })
                .flatMapCompletable(this::removeWidget);
  }

  private io.reactivex.Completable removeWidget(final DashboardPage page) {
    return useCases.savePage(dashboardId, page)
                        .toCompletable();
  }
}
