/*
 * Presents the errors recorded for one named configuration. createModelProvider subscribes to
 * apiService, calling observeErrors with errorLimit when a limit is given and observeAllErrors
 * otherwise, and routes each emission into the builder through setErrors. The provider then builds
 * models from the builder taken from the holder. Once the model is ready, every config event from
 * the view navigates back.
 */
package com.daldanex.b.configmess;

import com.daldanex.functional.BiFunction;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

public final class ConfigMessPresenter extends BasePresenter2<ConfigMessModel, ConfigMessPresenter.ConfigMessView> {
    public interface ConfigMessView extends Presenter.PresenterView {
        void showViewModel(ConfigMessViewModel viewModel);

        Publisher<Singleton> configEvents();
    }

    /**
     * Name of the configuration whose errors are requested from apiService.
     */
    private final String configName;
    /**
     * Null selects observeAllErrors; any value selects observeErrors with that limit.
     */
    private final @Nullable Integer errorLimit;

    public ConfigMessPresenter(
            String configName,
            @Nullable Integer errorLimit,
            ConfigMessModelMapper mapper,
            PresenterDependencies dependencies) {
        super(
                "config-mess",
                ConfigMessBinder.create(new MappingRenderer<>(ConfigMessView::showViewModel, mapper)),
                dependencies
        );

        this.configName = configName;
        this.errorLimit = errorLimit;
    }

    @Override
    protected ModelProvider<ConfigMessModel> createModelProvider() {
        // The subscription below is set up before holder.get() supplies the builder that the
        // provider will build from.
        StateHolder holder = StateHolder.of(ConfigMessModel.builder());

        // Subscribe to the data based on the setup
        if (errorLimit != null) {
            // The raw-Iterable cast lets setErrors fit holder.update; because setErrors clears
            // before adding, each value passed through it replaces the previous error list.
            subscribe(
                    apiService.observeErrors(configName, errorLimit),
                    holder.update((BiFunction<ConfigMessModel.ConfigMessModelBuilder, Iterable, ConfigMessModel.ConfigMessModelBuilder>) ConfigMessModel.ConfigMessModelBuilder::setErrors)
            );
        } else {
            subscribe(
                    apiService.observeAllErrors(configName),
                    holder.update((BiFunction<ConfigMessModel.ConfigMessModelBuilder, Iterable, ConfigMessModel.ConfigMessModelBuilder>) ConfigMessModel.ConfigMessModelBuilder::setErrors)
            );
        }

        return ConfigMessModelProvider.of(
                (ConfigMessModel.ConfigMessModelBuilder) holder.get()
        );
    }

    @Override
    protected void onModelReady() {
        // Every config event navigates back; the emitted Singleton value itself is ignored.
        subscribe(
                view.configEvents(),
                singleton -> navigator.navigateBack()
        );
    }
}
