/*
 * Presents and edits one dashboard page, identified by dashboardId and pageIndex. The page is
 * loaded into a PageModel builder that ViewModelSupplier builds into the model; after the first
 * render, server updates of the page are applied, and once the model is ready each view event
 * stream is routed to a handler. Handlers derive a new PageModel from the current model, show it
 * with updateView, and save layout changes through persistPage.
 */
package com.daldanex.dashboard3;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.ScaledCoordinates;
import com.daldanex.model.ScaledFrame;
import com.daldanex.usecase.base.CompletionCallback;
import com.daldanex.usecase.base.ValueCallback;
import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public final class DashboardPage extends BasePresenter2<PageModel, DashboardPage.DashboardPageView> {

  /**
   * Emits only from onWidgetDropped, when the dropped-on widget is already selected.
   */
  private final PublishRelay<DashboardWidget> widgetRelay = PublishRelay.create();

  private final String dashboardId;
  private final int pageIndex;

  public DashboardPage(
      String dashboardId,
      int pageIndex,
      PageModelMapper mapper,
      PresenterDependencies dependencies) {
    // Each PageModel is passed through mapper and the result is handed to the view's showPage.
    super(
        "dashboard-page",
        ActionBinder.of(new BasePresenter2.MappingRenderer<>(DashboardPageView::showPage, mapper)),
        dependencies);
    this.dashboardId = dashboardId;
    this.pageIndex = pageIndex;
  }

  @Override
  protected BasePresenter2.ModelProvider<PageModel> createModelProvider() {
    // The holder starts with an empty builder, and the value from getPage is applied to it with
    // setPage.
    BasePresenter2.StateHolder<PageModel.PageModelBuilder> holder =
        BasePresenter2.StateHolder.of(PageModel.builder());
    subscribe(apiService.getPage(dashboardId, pageIndex), holder.update(PageModel.PageModelBuilder::setPage));
    // The supplier keeps the builder, not a built model, so the model includes the page from
    // getPage only if it has arrived before get is called.
    return ViewModelSupplier.of(holder.get());
  }

  @Override
  protected void onModelRendered() {
    // Each page pushed by observePage replaces the page in the model current at that moment.
    subscribe(apiService.observePage(dashboardId, pageIndex), page -> updateView(model.withPage(page)));
  }

  @Override
  protected void onModelReady() {
    subscribe(view.lockedChanges(),this::onLockedChanged);
    subscribe(view.addWidgetRequests(), ignored -> openPageNameEditor());
    subscribe(view.editWidgetRequests(), ignored -> openPageIconEditor());
    subscribe(view.dropEvents(), this::onWidgetDropped);
    subscribe(view.dragEvents(), this::onWidgetDragged);
    subscribe(view.moveEvents(), this::onWidgetMoved);
    subscribe(view.deletePageRequests(), ignored -> endDrag());
    subscribe(view.resizeEvents(), this::onWidgetResized);
    subscribe(view.resetPageRequests(), ignored -> deletePage());
    subscribe(view.titleChanges(), this::deleteWidget);
    subscribe(view.selectPageRequests(), ignored -> showConfigErrors());
    // A drop on the widget that is already selected reaches openWidgetEditor only through this
    // relay subscription.
    subscribe(widgetRelay, this::openWidgetEditor, observable -> observable.throttleLast(1000L, TimeUnit.MILLISECONDS));
  }

  /**
   * Unlocking drops any selection and drag; locking changes nothing.
   */
  private void onLockedChanged(boolean locked) {
    if (!locked) {
      updateView(PageModel.builder().from(model).setSelectedWidgetId(null).setDraggingWidgetId(null).build());
    }
  }

  private void openPageNameEditor() {
    navigator.navigateToPageNameEditor(dashboardId, pageIndex);
  }

  private void openPageIconEditor() {
    navigator.navigateToPageIconEditor(dashboardId, pageIndex);
  }

  private void openWidgetEditor(DashboardWidget widget) {
    navigator.navigateToWidgetEditor(dashboardId, pageIndex, widget.getId());
  }

  /**
   * A drop on a widget selects it, or opens its editor if it is already selected; a drop on an
   * empty cell clears the selection and places a widget there.
   */
  private void onWidgetDropped(ScaledCoordinates cell) {
    DashboardWidget selectedWidget = model.widgetAt(cell);
    if (selectedWidget != null) {
      if (Objects.equals(selectedWidget.getId(), model.getSelectedWidgetId())) {
        widgetRelay.accept(selectedWidget);
      } else {
        updateView(model.withSelectedWidgetId(selectedWidget.getId()));
      }
    } else {
      updateView(model.withSelectedWidgetId(null));
      com.daldanex.model.DashboardPage page = model.getPage();
      DashboardWidget placeholder = page.findPlaceholder();
      DashboardWidgetPosition gridCell = model.toGridCell(cell);
      if (placeholder != null) {
        // The placeholder moves onto the dropped cell as a 1-by-1 widget, e.g. grid row 2, column
        // 3 gives frame (2, 3, 1, 1), and becomes the selection.
        DashboardWidget updatedWidget = placeholder.withFrame(
            DashboardWidgetFrame.of(gridCell.getRow(),
                gridCell.getColumn(),
                1,
                1));
        com.daldanex.model.DashboardPage updatedPage = page.withWidget(updatedWidget);
        updateView(
            PageModel.builder()
                .from(model)
                .setPage(updatedPage)
                .setSelectedWidgetId(updatedWidget.getId())
                .build());
        // The view is updated before saving, so the new layout shows at once.
        persistPage(updatedPage);
      } else {
        // Without a placeholder, the widget comes from the server and is added only in
        // createWidget's callback.
        createWidget(gridCell);
      }
    }
  }

  private void onWidgetDragged(ScaledCoordinates cell) {
    DashboardWidget selectedWidget = model.widgetAt(cell);
    if (selectedWidget != null) {
      DashboardWidgetPosition gridCell = model.toGridCell(cell);
      // The offset is the widget's row and column minus the grabbed cell, e.g. a widget at (1, 2)
      // grabbed at (3, 4) gives (-2, -2); onWidgetMoved adds it back so the widget keeps its place
      // relative to the pointer.
      DashboardWidgetPosition offset = DashboardWidgetPosition.of(selectedWidget.getRow() - gridCell.getRow(),
          selectedWidget.getColumn() - gridCell.getColumn());
      updateView(PageModel.builder()
          .from(model)
          .setSelectedWidgetId(null)
          .setDraggingWidgetId(selectedWidget.getId())
          .setDraggingOffset(offset)
          .build());
    }
  }

  private void onWidgetMoved(ScaledCoordinates cell) {
    if (!model.hasDraggingWidget()) {
      return;
    }
    DashboardWidget selectedWidget = Objects.requireNonNull(model.getDraggingWidget());
    com.daldanex.model.DashboardPage page = model.getPage();
    AbstractPageModel.WidgetGrid grid = model.getGrid();

    DashboardWidgetPosition gridCell = model.toGridCell(cell);
    DashboardWidgetPosition offset = model.getDraggingOffset();
    // With offset (-2, -2), a move to cell (5, 6) gives a frame at row 3, column 4 with the
    // widget's own width and height.
    DashboardWidgetFrame frame =
        DashboardWidgetFrame.of(gridCell.getRow() + offset.getRow(),
            gridCell.getColumn() + offset.getColumn(),
            selectedWidget.getWidth(),
            selectedWidget.getHeight());
    // Either way the drag ends, but only a free area moves, selects and saves the widget.
    if (grid.isAreaFree(frame, selectedWidget.getFrame())) {
      DashboardWidget newWidget = selectedWidget.withFrame(frame);
      com.daldanex.model.DashboardPage updatedPage = page.withWidget(newWidget);
      updateView(PageModel.builder()
          .from(model)
          .setPage(updatedPage)
          .setSelectedWidgetId(newWidget.getId())
          .setDraggingWidgetId(null)
          .build());
      persistPage(updatedPage);
    } else {
      updateView(model.withDraggingWidgetId(null));
    }
  }

  private void endDrag() {
    if (!model.hasDraggingWidget()) {
      return;
    }
    updateView(model.withDraggingWidgetId(null));
  }

  /**
   * Applies only when a widget is selected and the new grid rectangle differs from its frame, has
   * positive width and height, and is free; otherwise nothing changes.
   */
  private void onWidgetResized(ScaledFrame rect) {
    if (!model.hasSelectedWidget()) {
      return;
    }
    DashboardWidget selectedWidget = Objects.requireNonNull(model.getSelectedWidget());
    com.daldanex.model.DashboardPage page = model.getPage();
    AbstractPageModel.WidgetGrid grid = model.getGrid();
    DashboardWidgetFrame gridRect = model.toGridRect(rect);
    if (!gridRect.equals(selectedWidget.getFrame())
        && gridRect.getWidth() > 0
        && gridRect.getHeight() > 0
        && grid.isAreaFree(gridRect, selectedWidget.getFrame())) {
      DashboardWidget updatedWidget = selectedWidget.withFrame(gridRect);
      com.daldanex.model.DashboardPage updatedPage = page.withWidget(updatedWidget);
      updateView(model.withPage(updatedPage));
      persistPage(updatedPage);
    }
  }

  /**
   * Failures go to notifyError with a fixed message; completion takes no action.
   */
  private void deletePage() {
    subscribe(apiService.deletePage(dashboardId, pageIndex),
        new CompletionCallback() {
          @Override
          public void onError(Throwable error) {
            DashboardPage.this.notifyError(
                CustomText.of("Unexpected error. Unable to delete dashboard page."),
                error);
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * The id comes from the view's titleChanges stream; errors are handled as in deletePage.
   */
  private void deleteWidget(String widgetId) {
    subscribe(apiService.deleteWidget(dashboardId, pageIndex, widgetId),
        new CompletionCallback() {
          @Override
          public void onError(Throwable error) {
            DashboardPage.this.notifyError(CustomText.of("Unexpected error. Unable to delete widget."),
                error);
          }

          @Override
          public void onComplete() {
          }
        });
  }

  private void showConfigErrors() {
    navigator.navigateToConfigMess(dashboardId, pageIndex);
  }

  private void createWidget(DashboardWidgetPosition position) {
    subscribe(apiService.createWidget(position),
        new ValueCallback<DashboardWidget>() {
          @Override public void onValue(DashboardWidget widget) {
            // Reads model when the widget arrives, so changes shown in the meantime are kept; the
            // widget is then selected and the page saved.
            com.daldanex.model.DashboardPage updatedPage = model.getPage().withWidget(widget);
            updateView(PageModel.builder()
                .from(model)
                .setPage(updatedPage)
                .setSelectedWidgetId(widget.getId())
                .build());
            persistPage(updatedPage);
          }

          @Override
          public void onError(Throwable error) {
            Log.fatal(error);
          }
        });
  }

  /**
   * The page returned by the save is not applied to the view; only failures are logged.
   */
  private void persistPage(com.daldanex.model.DashboardPage page) {
    subscribe(apiService.savePage(dashboardId, page),
        new ValueCallback<com.daldanex.model.DashboardPage>() {

          @Override
          public void onValue(com.daldanex.model.DashboardPage page) {
          }

          @Override public void onError(Throwable error) {
            Log.fatal(error);
          }
        });
  }

  /**
   * showPage takes the mapped view model; each Publisher is an event stream subscribed in
   * onModelReady.
   */
  public interface DashboardPageView extends Presenter.PresenterView {

    void showPage(PageViewModel viewModel);

    Publisher<Boolean> lockedChanges();

    Publisher<Singleton> addWidgetRequests();

    Publisher<Singleton> editWidgetRequests();

    Publisher<ScaledCoordinates> dropEvents();

    Publisher<ScaledCoordinates> dragEvents();

    Publisher<ScaledCoordinates> moveEvents();

    Publisher<Singleton> deletePageRequests();

    Publisher<ScaledFrame> resizeEvents();

    Publisher<Singleton> resetPageRequests();

    Publisher<String> titleChanges();

    Publisher<Singleton> selectPageRequests();
  }
}
