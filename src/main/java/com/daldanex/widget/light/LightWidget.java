/*
 * Presenter for the light widget: it renders LightViewModel through LightBinding and turns view
 * events into light commands for the current model's widget id.
 */
package com.daldanex.widget.light;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.config3.Widget;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.WidgetProperties;
import com.daldanex.singleton.Singleton;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class LightWidget extends WidgetPresenter<LightWidget.LightView> {

  public LightWidget(String pageName,
              LightViewModelFactory modelFactory,
              PresenterDependencies dependencies) {
    super(
        "light-widget",
        pageName,
        LightBinding.of(new BasePresenter2.MappingRenderer<>(LightView::render, modelFactory)),
        dependencies);
  }

  /**
   * Three view streams drive commands: a colorStateStream emission toggles the light, a
   * rescaleContent value sets brightness after passing through debounce with 50 milliseconds, and a
   * removeContent value picks a color by index.
   */
  @Override protected void showLoading() {

    // The emitted Singleton carries no data; only the arrival of an event triggers a toggle.
    subscribe(
        view.colorStateStream(),
        singleton -> toggleLight()
    );

    // Debounce sends only the last value after 50 ms with no new emission; e.g. 10, 20, 30
    // arriving within 50 ms dispatch just 30.
    subscribe(
        view.rescaleContent(),
        position -> dispatchPosition((int) position),
        flow -> flow.debounce(50L, TimeUnit.MILLISECONDS)
    );

    // The integer is an index into the widget's configured colors, resolved at dispatch time by
    // colorAt.
    subscribe(
        view.removeContent(),
        p -> dispatchColor((int) p)
    );
  }

  private void toggleLight() {
    subscribe(apiService.toggleLight(model.getWidgetId()));
  }

  private void dispatchPosition(int position) {
    subscribe(apiService.setLightBrightness(position, model.getWidgetId()));
  }

  private void dispatchColor(int position) {
    subscribe(apiService.setLightColor(colorAt(position), model.getWidgetId()));
  }

  /**
   * Reads colors from the current model's widget in configured order. Per the List contract, an
   * out-of-range index throws IndexOutOfBoundsException.
   */
  private ColorPalette colorAt(int position) {
    Widget widget = model.getWidget();
    return widget.getValues(WidgetProperties.lightColors).get(position);
  }

  public interface LightView extends WidgetPresenter.WidgetView {

    void render(LightViewModel viewModel);

    @Nonnull
    Publisher<Singleton> colorStateStream();

    @Nonnull
    Publisher<Integer> rescaleContent();

    @Nonnull
    Publisher<Integer> removeContent();
  }
}
