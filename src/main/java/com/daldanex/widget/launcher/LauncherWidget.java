/*
 * Presenter for the launcher widget: it registers as "launcher-widget", renders LauncherViewModel
 * through LauncherBinding, and sends apps picked in the view to the API.
 */
package com.daldanex.widget.launcher;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.widget.WidgetPresenter;
import com.daldanex.model.App2;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class LauncherWidget extends WidgetPresenter<LauncherWidget.LauncherView> {

  public LauncherWidget(String pageName,
                 LauncherViewModelFactory modelFactory,
                 PresenterDependencies dependencies) {
    super(
        "launcher-widget",
        pageName,
        LauncherBinding.of(new BasePresenter2.MappingRenderer<>(LauncherView::render, modelFactory)),
        dependencies);
  }

  @Override protected void showLoading() {

    // There is no debounce, so every App2 emission starts its own launchApp request. Each request
    // gets the navigator and is subscribed on its own.
    subscribe(
        view.viewModelStream(),
        app -> subscribe(apiService.launchApp(app, navigator))
    );
  }

  public interface LauncherView extends WidgetPresenter.WidgetView {

    void render(LauncherViewModel viewModel);

    @Nonnull
    Publisher<App2> viewModelStream();
  }
}
