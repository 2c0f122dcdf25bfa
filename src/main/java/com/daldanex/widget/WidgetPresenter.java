/*
 * Base presenter for page widgets: it loads the named widget into a model builder, keeps the model
 * updated from later widget emissions and leaves display details to subclasses. Subclasses choose
 * a renderer and may add subscriptions through loadModel, which runs after the base subscriptions
 * once the model is first rendered.
 */
package com.daldanex.widget;

import com.daldanex.functional.BiFunction;
import com.daldanex.common.Log;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.CompletableUseCase;
import com.daldanex.usecase.base.CompletionCallback;

import java.util.Objects;

/**
 * Base presenter for page widgets.
 */
public abstract class WidgetPresenter<ViewType extends WidgetPresenter.WidgetView>
    extends BasePresenter2<WidgetModel, ViewType> {
  public interface WidgetView extends Presenter.PresenterView {
  }

  /**
   * Logs any failure as fatal and does nothing on completion; it serves completable use cases
   * subscribed without their own callback.
   */
  private static class ErrorHandler implements CompletionCallback {
    @Override
    public void onError(Throwable error) {
      Log.fatal(error);
    }

    @Override
    public void onComplete() {
    }
  }

  protected final String widgetName;

  protected WidgetPresenter(
      String name,
      String widgetName,
      Renderer<ViewType, WidgetModel> renderer,
      PresenterDependencies dependencies
  ) {
    super(name, renderer, dependencies);

    this.widgetName = widgetName;
  }

  @Override
  protected final ModelProvider<WidgetModel> createModelProvider() {
    // The factory builds from this builder, so its get throws until a loaded widget has been set
    // on the builder.
    StateHolder loadingModel = StateHolder.of(WidgetModel.builder());

    subscribe(
        apiService.loadWidget(widgetName),
        loadingModel.update((BiFunction<WidgetModel.Builder, Widget, WidgetModel.Builder>) WidgetModel.Builder::widget)
    );

    WidgetModel.Builder builder = (WidgetModel.Builder) loadingModel.get();
    Objects.requireNonNull(builder);
    return WidgetModelFactory.create(builder);
  }

  @Override
  protected final void onModelReady() {
    showLoading();
  }

  protected void showLoading() {
  }

  @Override
  protected void onLoadError() {
    view.showError("");
  }

  @Override
  protected final void onModelRendered() {
    // Each emitted widget replaces the model through withWidget before the view is updated.
    subscribe(
        apiService.observeWidget(widgetName),
        widget -> updateView(model.withWidget(widget))
    );

    subscribe(
        apiService.watchWidget(widgetName),
        widget -> {
        }
    );

    loadModel();
  }

  /**
   * Hook for widget-specific subscriptions, called once the model is rendered.
   */
  protected void loadModel() {
  }

  protected final void subscribe(CompletableUseCase useCase) {
    subscribe(useCase, new ErrorHandler());
  }
}
