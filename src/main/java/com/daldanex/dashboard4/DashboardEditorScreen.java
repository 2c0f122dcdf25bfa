/*
 * Presenter for the dashboard editor, registered as "dashboard-editor", which renders through
 * DashboardEditorConsumer and DashboardEditorMapper. createModelProvider builds the initial model
 * and, when an id is given, routes the API's dashboard into the builder. onModelReady wires name
 * changes to withName updates and submit events to a create call. A successful create marks the
 * model finished, updates the view and then navigates to the new dashboard's id.
 */
package com.daldanex.dashboard4;

import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.ValueCallback;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

public final class DashboardEditorScreen
    extends BasePresenter2<DashboardEditorModel, DashboardEditorScreen.View2>
{
  /**
   * Null means no existing dashboard is loaded, so the name starts as "".
   */
  @Nullable
  private final String dashboardId;

  public DashboardEditorScreen(
      @Nullable String dashboardId,
      DashboardEditorMapper mapper,
      PresenterDependencies dependencies
  ) {
    super(
        "dashboard-editor",
        DashboardEditorConsumer.create(
            new MappingRenderer<>(View2::render, mapper)
        ),
        dependencies
    );
    this.dashboardId = dashboardId;
  }

  @Override
  protected ModelProvider<DashboardEditorModel> createModelProvider()
  {
    final StateHolder<DashboardEditorModel.Builder> stateHolder =
        StateHolder.of(DashboardEditorModel.builder());

    if (dashboardId != null) {
      // The API result is handed to Builder.dashboard through the state holder.
      subscribe(
          apiService.getDashboard(dashboardId),
          stateHolder.update(DashboardEditorModel.Builder::dashboard)
      );
    }

    return DashboardEditorStateProvider.of(stateHolder.get());
  }

  @Override
  protected void onModelReady()
  {
    // Subscribed only after the model is ready, because both handlers read the current model.
    subscribe(view.submitEvents(), e -> createDashboard());
    subscribe(view.nameChanges(), this::updateName);
  }

  private void createDashboard()
  {
    subscribe(
        apiService.createDashboard(model.getName()),
        new ValueCallback<Dashboard>()
        {
          @Override
          public void onValue(Dashboard dashboard)
          {
            // The view receives finish=true before navigation begins.
            updateView(model.withFinish(true));
            navigator.navigateToDashboard(dashboard.id());
          }

          @Override
          public void onError(Throwable e)
          {
            Log.fatal(e);
          }
        }
    );
  }

  private void updateName(String name)
  {
    updateView(model.withName(name));
  }

  public interface View2
      extends Presenter.PresenterView
  {
    void render(DashboardEditorViewModel model);

    Publisher<String> nameChanges();
    Publisher<Singleton> submitEvents();
  }
}
