/*
 * Presents the room widget under the type name "room-widget". Rendering is wired through
 * RoomWidgetCallback, which wraps a MappingRenderer built from the view's render method and the
 * RoomWidgetFactory. While loading, the presenter forwards each element count that the view emits
 * to apiService.updateValue for this widget.
 */
package com.daldanex.roomwidget;

import io.reactivex.functions.Consumer;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetPresenter;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class RoomWidgetPresenter extends WidgetPresenter<RoomWidgetPresenter.RoomWidgetView> {

  public RoomWidgetPresenter(
      String widgetName, RoomWidgetFactory converter, PresenterDependencies dependencies) {

    super("room-widget", widgetName, RoomWidgetCallback.of(new BasePresenter2.MappingRenderer<>(RoomWidgetView::render, converter)),  dependencies);
  }

  @Override
  protected void showLoading() {
    // Every emitted count starts its own updateValue subscription inside the outer one.
    subscribe(view.elementCountStream(), (Consumer<Integer>) c -> {
      subscribe(apiService.updateValue(widgetName, c));
    });
  }

  public interface RoomWidgetView extends WidgetView {
    void render(RoomWidgetViewModel viewModel);

    @Nonnull
    Publisher<Integer> elementCountStream();

  }
}
