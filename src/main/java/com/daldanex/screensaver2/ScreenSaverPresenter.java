/*
 * Presenter for the screen saver: it renders through a mapping renderer that turns the model into
 * a view model for the view's render method. It fills the model's clock type from the
 * configuration fetched through apiService.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;

import javax.annotation.Nonnull;

public final class ScreenSaverPresenter extends BasePresenter2<ScreenSaverModel, ScreenSaverPresenter.ScreenSaverView> {

    public ScreenSaverPresenter(ScreenSaverModelMapper modelMapper, PresenterDependencies dependencies) {
        super("screen-saver", ScreenSaverViewBinder.create(new MappingRenderer<>(ScreenSaverView::render, modelMapper)), dependencies);
    }

    @Override
    protected ModelProvider<ScreenSaverModel> createModelProvider() {
        StateHolder<ScreenSaverModel.Builder> model = StateHolder.of(ScreenSaverModel.builder());

        // The config's screen-saver setting becomes the model's clock type; until this
        // subscription delivers a value, building the model from the provider fails.
        subscribe(apiService.getConfig(), model.update(
                (modelBuilder, config) -> modelBuilder.setType(config.getScreenSaver())
        ));

        return ScreenSaverModelProvider.of(model.get());
    }

    public interface ScreenSaverView extends Presenter.PresenterView {

        void render(@Nonnull ScreenSaverViewModel viewModel);

    }

}
