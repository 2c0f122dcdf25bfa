/*
 * Appends one page to a stored dashboard and saves the result. createSingle reads the dashboard,
 * has createPage build a page from its page count, grid size and the two lookup tables, adds it
 * with withPage, then passes the dashboard to DashboardStoreMapper for saveDashboard; the Single
 * yields whatever that save emits.
 */
package com.daldanex.dashboard;

import com.daldanex.config3.Dashboard;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Icon;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class AddDashboardPageUseCase extends BaseSingleUseCase<Dashboard> {
  /**
   * Entry i names the page created when the dashboard already holds i pages, and dashboardTypes is
   * indexed the same way, so the two arrays must stay equal in length.
   */
  private static final Translatable[] pageTypes = new Translatable[] {
      PropertyLabel.PAGE_HOME,
      PropertyLabel.PAGE_NUMBER_1,
      PropertyLabel.PAGE_NUMBER_2,
      PropertyLabel.PAGE_NUMBER_3,
      PropertyLabel.PAGE_NUMBER_4,
      PropertyLabel.PAGE_NUMBER_5,
      PropertyLabel.PAGE_NUMBER_6,
      PropertyLabel.PAGE_NUMBER_7,
      PropertyLabel.PAGE_NUMBER_8,
      PropertyLabel.PAGE_NUMBER_9
  };

  private static final Icon[] dashboardTypes = new Icon[] {
      Icon.DASHBOARD,
      Icon.NUMBER_1,
      Icon.NUMBER_2,
      Icon.NUMBER_3,
      Icon.NUMBER_4,
      Icon.NUMBER_5,
      Icon.NUMBER_6,
      Icon.NUMBER_7,
      Icon.NUMBER_8,
      Icon.NUMBER_9
  };

  private final String dashboardId;
  private final PageNamer pageFactory;

  public AddDashboardPageUseCase(final String dashboardId, final UseCaseDependencies dependencies) {
    super("add-dashboard-page", dependencies);
    this.dashboardId = dashboardId;
    this.pageFactory = analytics.getTextHelper();
  }

  @Override protected io.reactivex.Single<Dashboard> createSingle() {
    return store.getDashboard(dashboardId)
                .map(dashboard -> dashboard.withPage(createPage(dashboard)))
                .flatMap(DashboardStoreMapper.of(store));
  }

  private DashboardPage createPage(final Dashboard dashboard) {
    // The new page takes the index equal to the current count: a dashboard with 2 pages gets index
    // 2, PAGE_NUMBER_2 and Icon.NUMBER_2, and an empty one gets PAGE_HOME and Icon.DASHBOARD. At
    // 10 or more pages the array lookups throw ArrayIndexOutOfBoundsException.
    final int pageIndex = dashboard.pageCount();

    return DashboardPage.builder()
                        .setIndex(pageIndex)
                        .setName(pageFactory.pageName(pageTypes[pageIndex]))
                        .setIcon(dashboardTypes[pageIndex])
                        .setRowCount(dashboard.pageRows())
                        .setColumnCount(dashboard.pageColumns())
                        .build();
  }
}
