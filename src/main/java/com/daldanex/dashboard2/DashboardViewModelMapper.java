/*
 * Turns a DashboardModel into the DashboardViewModel the view shows. It copies the dashboard name
 * and icon, the page index and the page-limit and edit-mode flags, and builds one page entry per
 * dashboard page, in list order.
 */
package com.daldanex.dashboard2;

import com.daldanex.core.ModelMapper;
import com.daldanex.config3.Dashboard;
import com.daldanex.model.DashboardPage;

import java.util.ArrayList;
import java.util.List;

public final class DashboardViewModelMapper implements ModelMapper<DashboardViewModel, DashboardModel> {

  @Override
  public DashboardViewModel toViewModel(DashboardModel model) {
    Dashboard dashboard = model.getDashboard();

    // hasErrors only tests whether errors() is null.
    return DashboardViewModel.builder()
      .name(dashboard.name())
      .icon(dashboard.icon())
      .pages(toPageViewModels(dashboard.pages()))
      .pageIndex(model.getPageIndex())
      .dashboardPageLimitReached(model.isDashboardPageLimitReached())
      .editMode(model.isEditMode())
      .hasErrors(dashboard.errors() != null)
      .build();
  }

  private List<DashboardPageViewModel> toPageViewModels(List<DashboardPage> pages) {
    List<DashboardPageViewModel> pageViewModels = new ArrayList<>();
    // Example: a single-page dashboard gets deletable false; with two or more pages every entry
    // gets true.
    boolean deletable = pages.size() > 1;
    for (DashboardPage dashboardPage : pages) {
      pageViewModels
        .add(DashboardPageViewModel.builder()
          .index(dashboardPage.getIndex())
          .name(dashboardPage.getName())
          .icon(dashboardPage.getIcon())
          .deletable(deletable)
          .build());
    }
    return pageViewModels;
  }
}
