/*
 * Presenter for the support screen: it builds a model from the injected build information and the
 * configuration from apiService, then renders it through the support view-model mapper. It keeps
 * the rendered model in step with configuration changes and reacts to the view's community,
 * send-logs and version-tap events. Version taps are counted in a field shared across calls and
 * trigger a developer-mode toggle that reports its outcome as a notification.
 */
package com.daldanex.support;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.Notification;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Uri2;
import com.daldanex.usecase.base.ValueCallback;
import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class SupportPresenter extends BasePresenter2<SupportModel, SupportPresenter.SupportView> {
    private static final Uri2 SUPPORT_URL = Uri2.of("https://community.example");

    private final BuildConfig buildConfig;
    /**
     * Counts version taps since the last toggle; only onVersionTapped reads or changes it.
     */
    private int tapCount = 0;

    public SupportPresenter(SupportViewModelMapper modelMapper, BuildConfig buildConfig, PresenterDependencies dependencies) {
        super("support", SupportViewBinder.create(new MappingRenderer<>(SupportView::render, modelMapper)), dependencies);

        this.buildConfig = buildConfig;
    }

    @Override
    protected ModelProvider<SupportModel> createModelProvider() {
        StateHolder<SupportModel.Builder> model = StateHolder.of(SupportModel.builder());

        // buildConfig is set at once from the constructor argument, so after this step only the
        // config is still missing.
        model.update(modelBuilder -> modelBuilder.setBuildConfig(buildConfig));

        // The fetched config fills the builder's second required attribute, after which the
        // provider can build a model.
        subscribe(apiService.getConfig(), model.update(
                SupportModel.Builder::setConfig
        ));

        return SupportModelProvider.of(model.get());
    }

    @Override
    protected void onModelRendered() {
        // Each config emission after the first render replaces the config on the current model
        // through withConfig and pushes the result to the view.
        subscribe(apiService.observeConfig(), config -> {
            updateView(model.withConfig(config));
        });
    }

    @Override
    protected void onModelReady() {
        // The community and send-logs events go straight to the navigator; the emitted value
        // itself is ignored.
        subscribe(view.openCommunity(), ignored -> navigator.launchBrowser(SUPPORT_URL));
        subscribe(view.sendLogs(), ignored -> navigator.navigateToLogs());

        subscribe(view.versionTaps(), ignored -> onVersionTapped());
    }

    // Every 20th tap on the version toggles developer mode
    private void onVersionTapped() {
        tapCount++;
        // Example: taps 1 to 19 only count; the 20th resets the counter to 0 and starts one toggle
        // request, so the 40th tap starts the next.
        if (tapCount >= 20) {
            tapCount = 0;

            subscribe(apiService.toggleDeveloperMode(), new ValueCallback<Boolean>() {
                @Override
                public void onValue(Boolean value) {
                    // The emitted value is the developer-mode state after the toggle and selects
                    // which notification is shown.
                    if (value) {
                        notifier.show(Notification.of(PropertyLabel.NOTIFICATION_DEVELOPER_MODE_ENABLED));
                    } else {
                        notifier.show(Notification.of(PropertyLabel.NOTIFICATION_DEVELOPER_MODE_DISABLED));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // A failed toggle produces no notification; the error goes only to Log.fatal.
                    Log.fatal(t);
                }
            });
        }
    }

    public interface SupportView extends Presenter.PresenterView {

        void render(@Nonnull SupportViewModel viewModel);

        @Nonnull
        Publisher<Singleton> sendLogs();

        @Nonnull
        Publisher<Singleton> versionTaps();

        @Nonnull
        Publisher<Singleton> openCommunity();

    }

}
