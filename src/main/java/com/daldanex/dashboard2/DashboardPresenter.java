/*
 * Runs one dashboard screen. It loads the dashboard by id into a model builder, then keeps an
 * immutable DashboardModel current by passing a replacement to updateView whenever the service
 * reports a dashboard or licensing change or the view sends an event. createModelProvider builds
 * the model source, onModelRendered subscribes to the remote change streams, and onModelReady
 * subscribes to the view's event streams. Every state change goes through DashboardModel's with
 * methods or its builder, so page count and the dashboard page-limit flag are always derived again
 * from the dashboard that model holds.
 */
package com.daldanex.dashboard2;

import io.reactivex.functions.Consumer;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.dashboard2.DashboardModel.DashboardModelBuilder;
import com.daldanex.config3.Dashboard;
import com.daldanex.model.CustomText;
import com.daldanex.model.Notification;
import com.daldanex.model.SpeechState;
import com.daldanex.model.PropertyLabel;
import com.daldanex.usecase.base.CompletionCallback;
import com.daldanex.usecase.base.ValueCallback;
import com.daldanex.usecase.base.ValueObserver;
import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;

import org.reactivestreams.Publisher;

import javax.annotation.CheckForNull;

public final class DashboardPresenter extends BasePresenter2<DashboardModel, DashboardPresenter.DashboardView> {

  private final String dashboardId;

  public DashboardPresenter(
    String dashboardId,
    DashboardViewModelMapper modelMapper,
    PresenterDependencies dependencies) {
    // Rendering is wired from modelMapper and DashboardView::showDashboard, which accepts the
    // DashboardViewModel the mapper produces.
    super("dashboard", DashboardViewBinder.create(new MappingRenderer<>(
      DashboardView::showDashboard, modelMapper)), dependencies);
    this.dashboardId = dashboardId;
  }

  @Override
  protected ModelProvider<DashboardModel> createModelProvider() {
    // The supplier builds from the builder returned by stateHolder.get(), so building fails until
    // the getDashboard result has set a dashboard on it.
    final StateHolder<DashboardModelBuilder> stateHolder = StateHolder.of(DashboardModel.builder());

    subscribe(apiService.getDashboard(dashboardId),
      stateHolder.update(DashboardModelBuilder::dashboard));

    return DashboardModelSupplier.create(stateHolder.get());
  }

  @Override
  protected void onModelRendered() {
    // Both handlers read or replace the current model, so they depend on a model already being
    // present.
    subscribe(apiService.observeDashboard(dashboardId), this::onDashboardChanged);
    subscribe(apiService.observeLicensingPageLimitReached(dashboardId), this::onLicensingPageLimitChanged);
  }

  @Override
  protected void onModelReady() {
    // The casts to Consumer choose which subscribe overload each lambda or method reference
    // targets.
    subscribe(view.pageIndexEvents(), (Consumer<Integer>) this::onPageIndexChanged);

    subscribe(view.enableEditModeEvents(), (Consumer<Singleton>) event -> enterEditMode());
    subscribe(view.disableEditModeEvents(), (Consumer<Singleton>) event -> leaveEditMode());

    subscribe(view.importEvents(), (Consumer<Singleton>) event -> showFeatureNotReady());
    subscribe(view.exportEvents(), (Consumer<Singleton>) event -> showFeatureNotReady());

    subscribe(view.addPageEvents(), (Consumer<Singleton>) event -> addPage());
    subscribe(view.deletePageEvents(), (Consumer<Singleton>) event -> deleteDashboard());

    subscribe(view.clearEvents(), (Consumer<Singleton>) event -> showConfigErrors());
    subscribe(view.renameEvents(), (Consumer<Singleton>) event -> renameDashboard());
  }

  /**
   * Starts from the current page index and moves it only when the new dashboard requires it.
   */
  private void onDashboardChanged(Dashboard dashboard) {
    int pageIndex = model.getPageIndex();
    // Jump to the last page when the current one no longer exists or a page was added
    if (pageIndex >= dashboard.pageCount() || dashboard.pageCount() > model.getPageCount()) {
      pageIndex = dashboard.pageCount() - 1;
    }

    // from copies editable as an explicit value, so it keeps the earlier result and does not
    // recheck the new dashboard's platform id; pageCount and the page-limit flag are derived again
    // from the new dashboard.
    updateView(DashboardModel.builder()
      .from(model)
      .dashboard(dashboard)
      .pageIndex(pageIndex)
      .build());
  }

  private void onLicensingPageLimitChanged(boolean reached) {
    updateView(model.withLicensingPageLimitReached(reached));
  }

  private void onPageIndexChanged(int index) {
    updateView(model.withPageIndex(index));
  }

  /**
   * Only an editable model enters edit mode; otherwise a notification is shown and the model is
   * left unchanged.
   */
  private void enterEditMode() {
    if (model.isEditable()) {
      updateView(model.withEditMode(true));
      return;
    }
    notifier.show(Notification.of(PropertyLabel.NOTIFICATION_CANNOT_EDIT_EXTERNAL_DASHBOARD));
  }

  private void leaveEditMode() {
    updateView(model.withEditMode(false));
  }

  private void renameDashboard() {
    // Keeps only the most recent recognised text and saves it when the stream completes; if no
    // state arrived or the last text was null, nothing is saved.
    subscribe(apiService.listenForSpeech(), new ValueObserver<SpeechState>() {
      private @CheckForNull String text;

      @Override
      public void onValue(SpeechState state) {
        text = state.getText();
      }

      @Override
      public void onComplete() {
        if (text != null) {
          saveDashboardName(text);
        }
      }

      @Override
      public void onError(Throwable e) {
        Log.fatal(e);
      }
    });
  }

  private void saveDashboardName(String name) {
    // Success needs no action; failures are logged as fatal.
    subscribe(apiService.saveDashboardName(name), new CompletionCallback() {
      @Override
      public void onError(Throwable e) {
        Log.fatal(e);
      }

      @Override
      public void onComplete() {
      }
    });
  }

  private void addPage() {
    // Once the licensing limit is reached, adding a page opens the licensing screen and does not
    // call the service.
    if (model.isLicensingPageLimitReached()) {
      navigator.navigateToLicensing();
      analytics.start();
      return;
    }

    // This callback does not update the model; on failure it reports the error through
    // notifyError.
    subscribe(apiService.addDashboardPage(dashboardId), new ValueCallback<Dashboard>() {
      @Override
      public void onError(Throwable exception) {
        notifyError(CustomText.of("Unexpected error. Unable to add dashboard page."), exception);
      }

      @Override
      public void onValue(Dashboard value) {
      }
    });
  }

  private void deleteDashboard() {
    // Handles the view's delete-page events by calling deleteDashboard with dashboardId; the
    // returned value is unused and failures go to notifyError.
    subscribe(apiService.deleteDashboard(dashboardId), new ValueCallback<Dashboard>() {
      @Override
      public void onError(Throwable exception) {
        notifyError(CustomText.of("Unexpected error. Unable to delete dashboard."), exception);
      }

      @Override
      public void onValue(Dashboard value) {
      }
    });
  }

  private void showConfigErrors() {
    navigator.navigateToConfigMess(dashboardId, null);
  }

  private void showFeatureNotReady() {
    notifier.show(Notification.of(PropertyLabel.NOTIFICATION_FEATURE_NOT_READY));
  }

  /**
   * The presenter renders to this view and reads its input from it: showDashboard receives mapped
   * view models, and each Publisher is subscribed in onModelReady.
   */
  public interface DashboardView extends Presenter.PresenterView {

    void showDashboard(DashboardViewModel viewModel);

    Publisher<Singleton> enableEditModeEvents();
    Publisher<Singleton> disableEditModeEvents();

    Publisher<Singleton> importEvents();
    Publisher<Singleton> exportEvents();

    Publisher<Singleton> addPageEvents();
    Publisher<Singleton> deletePageEvents();

    Publisher<Singleton> renameEvents();
    Publisher<Singleton> clearEvents();

    Publisher<Integer> pageIndexEvents();
  }
}
