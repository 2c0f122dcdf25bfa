/*
 * Adapts the untyped Renderer interface to the dashboard screen by casting the view and the model
 * and then delegating to the typed MappingRenderer.
 */
package com.daldanex.dashboard2;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.dashboard2.DashboardPresenter.DashboardView;

final class DashboardViewBinder implements Renderer {

  private final MappingRenderer<DashboardView, DashboardModel> dashboardBinding;

  static Renderer create(MappingRenderer<DashboardView, DashboardModel> renderer) {
    return new DashboardViewBinder(renderer);
  }

  private DashboardViewBinder(MappingRenderer<DashboardView, DashboardModel> dashboardBinding) {
    this.dashboardBinding = dashboardBinding;
  }

  @Override
  public void render(Object view, Object model) {
    // A view or model of any other type fails here with ClassCastException.
    final DashboardView dashboardView = (DashboardView) view;
    final DashboardModel dashboardModel = (DashboardModel) model;

    dashboardBinding.render(dashboardView, dashboardModel);
  }
}
