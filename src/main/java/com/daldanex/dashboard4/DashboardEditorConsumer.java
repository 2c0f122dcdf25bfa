/*
 * Adapts the dashboard editor's typed MappingRenderer to the untyped Renderer interface that
 * BasePresenter2 calls. It casts the view and model it receives and then delegates to that
 * renderer. Instances come only from create, because the constructor is private.
 */
package com.daldanex.dashboard4;

import com.daldanex.core.BasePresenter2;

final class DashboardEditorConsumer
    implements BasePresenter2.Renderer
{
  private final BasePresenter2.MappingRenderer<DashboardEditorScreen.View2, DashboardEditorModel> config;

  private DashboardEditorConsumer(
      BasePresenter2.MappingRenderer<DashboardEditorScreen.View2, DashboardEditorModel> config
  ) {
    this.config = config;
  }

  static BasePresenter2.Renderer create(
      BasePresenter2.MappingRenderer<DashboardEditorScreen.View2, DashboardEditorModel> config
  ) {
    return new DashboardEditorConsumer(config);
  }

  @Override
  public void render(Object view, Object model)
  {
    // Both casts throw ClassCastException if the presenter passes a view that is not a View2 or a
    // model that is not a DashboardEditorModel.
    config.render((DashboardEditorScreen.View2) view, (DashboardEditorModel) model);
  }
}
