/*
 * Presenter for the action widget. It passes the base class a binder that wraps a MappingRenderer
 * built from Renderer::render and ActionWidgetPresenter. Its showLoading override listens to the
 * view's action stream and sends a performAction request for the current widget on every emitted
 * item.
 */
package com.daldanex.actionwidget;

import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetModel;
import com.daldanex.widget.WidgetPresenter;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class ActionWidgetView extends WidgetPresenter<ActionWidgetView.Renderer> {
  public interface Renderer extends WidgetPresenter.WidgetView {
    void render(ActionWidgetViewModel viewModel);

    @Nonnull
    Publisher<Singleton> actions();
  }

  public ActionWidgetView(
      String id,
      ActionWidgetPresenter presenter,
      PresenterDependencies dependencies) {
    super("action-widget", id, ActionWidgetBinder.create(
        new BasePresenter2.MappingRenderer<>(Renderer::render, presenter)
      ),
      dependencies);
  }

  @Override
  protected void showLoading() {
    // Each emitted action starts its own request subscription. model is read when the action
    // arrives, not when the listener is registered, so the widget id is the current one at that
    // moment.
    subscribe(view.actions(), action ->
        subscribe(apiService.performAction(((WidgetModel) model).getWidgetId())));
  }

}
