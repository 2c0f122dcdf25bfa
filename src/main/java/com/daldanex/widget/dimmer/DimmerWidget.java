package com.daldanex.widget.dimmer;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetPresenter;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class DimmerWidget extends WidgetPresenter<DimmerWidget.DimmerView> {

  public DimmerWidget(String pageName,
               DimmerViewModelFactory modelFactory,
               PresenterDependencies dependencies) {
    super("dimmer-widget",
        pageName,
        DimmerBinding.of(new BasePresenter2.MappingRenderer<>(DimmerView::render, modelFactory)),
        dependencies);
  }

  /**
   * Each position the view emits is sent as a dimmer command for this widget's model id; the
   * stream is first passed through debounce with 50 milliseconds.
   */
  @Override protected void showLoading() {

    subscribe(
        view.viewModelStream(),
        position -> dispatchBrightness((int) position),
        flow -> flow.debounce(50L, TimeUnit.MILLISECONDS)
    );
  }

  /**
   * Each call subscribes a separate command.
   */
  private void dispatchBrightness(int position) {
    subscribe(apiService.setDimmerPosition(position, model.getWidgetId()));
  }

  public interface DimmerView extends WidgetPresenter.WidgetView {

    void render(DimmerViewModel viewModel);

    @Nonnull
    Publisher<Integer> viewModelStream();
  }
}
