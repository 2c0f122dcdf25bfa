/*
 * Drives the main screen: which content is shown, the selected dashboard, the navigation menu and
 * the limit flags. An initial model is assembled from dashboard, platform and config items through
 * a shared builder. After rendering, live lists, config changes and limit streams replace parts of
 * the current model, and view events then open content, move the menu or navigate away. Model
 * changes are made by passing a modified copy to updateView.
 */
package com.daldanex.main;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.usecase.base.CompletionCallback;

import org.reactivestreams.Publisher;

import java.util.List;
import java.util.Objects;

import io.reactivex.BackpressureStrategy;

public final class MainPresenter extends BasePresenter2<MainModel, MainPresenter.MainView> {

    /**
     * Carries sync status events from the view to apiService.withSyncStatus; as a PublishRelay it
     * drops events sent while nothing is subscribed.
     */
    private final PublishRelay<Singleton> syncStatusRelay = PublishRelay.create();

    public MainPresenter(
            MainViewModelMapper mapper,
            PresenterDependencies dependencies) {
        super(
                "main",
                MainBinding.of(new MappingRenderer<>(MainView::setRouter, mapper)),
                dependencies
        );
    }

    @Override
    protected ModelProvider<MainModel> createModelProvider() {
        // One builder collects dashboards, platforms and config; the supplier builds the first
        // model from it.
        final StateHolder<MainModel.Builder> modelBuilder = StateHolder.of(MainModel.builder());

        subscribe(apiService.dashboardItems(),
                modelBuilder.update(MainModel.Builder::setDashboards));

        subscribe(apiService.platformItems(),
                modelBuilder.update(MainModel.Builder::setPlatforms));

        subscribe(apiService.getConfig(),
                modelBuilder.update(MainModel.Builder::setConfig));


        return MainViewModelBuilderSupplier.of(modelBuilder.get());
    }

    @Override
    protected void onModelRendered() {
        subscribe(apiService.dashboardList(), this::setDashboards);
        subscribe(apiService.platformList(), this::setPlatforms);
        subscribe(apiService.observeConfig(), this::onConfigChanged);

        subscribe(apiService.dashboardLimitReached(), isReached ->
                updateView(model.withDashboardLimitReached(isReached)));

        subscribe(apiService.platformLimitReached(), isReached ->
                updateView(model.withPlatformLimitReached(isReached)));

        subscribe(apiService.limitReached(), this::onLimitReached);

        // Only the latest status is kept under backpressure; each value withSyncStatus emits opens
        // the screen saver.
        subscribe(apiService.withSyncStatus(syncStatusRelay.toFlowable(BackpressureStrategy.LATEST)),
                ignored -> navigator.navigateToScreenSaver());
    }

    @Override
    protected void onModelReady() {
        subscribe(view.contentSelections(), this::openContent);
        subscribe(view.dashboardSelections(), this::openDashboard);
        subscribe(view.showLoadingRequests(), ignored -> onBackPressed());
        subscribe(view.loadRequests(), ignored -> openNavigationMenu());
        subscribe(view.disposeRequests(), ignored -> closeNavigationMenu());
        subscribe(view.cancelRequests(), ignored -> toggleNavigationMenu());
        subscribe(view.platformsTaps(), ignored -> onAddDashboardTapped());
        subscribe(view.syncTaps(), ignored -> onAddPlatformTapped());
        // The relay acts as the consumer, so view events go straight into the stream built in
        // onModelRendered.
        subscribe(view.syncStatusChanges(), syncStatusRelay);
    }

    private void openContent(String contentId) {
        // Copies the whole model and changes two fields; an unknown id is logged by
        // validateContentId but still applied.
        updateView(MainModel.builder().from(model)
                .setContentId(validateContentId(contentId))
                .setNavigationMenuOpen(false)
                .build());
    }

    private void openDashboard(String dashboardId) {
        updateView(MainModel.builder().from(model)
                .setContentId("dashboard")
                .setSelectedDashboardId(dashboardId)
                .setNavigationMenuOpen(false)
                .build());
        // Runs after the view update; its failure is logged as fatal and its completion ignored,
        // so the content shown does not depend on it.
        openNextContent(dashboardId);
    }

    private void onBackPressed() {
        // Checks run in order. An open menu is toggled by toggleNavigationMenu, which leaves it
        // open in intro mode. Otherwise a selected dashboard is shown again if other content is
        // up. The navigator closes only when neither applies.
        if (model.isNavigationMenuOpen()) {
            toggleNavigationMenu();
            return;
        }

        // Example: with dashboard "d1" selected while "settings" is shown, back returns to
        // "dashboard"; with nothing selected or the dashboard already shown, it quits.
        if (model.getSelectedDashboardId() != null && !Objects.equals(model.getContentId(), "dashboard")) {
            updateView(model.withContentId("dashboard"));
            return;
        }

        navigator.quit();
    }

    private void setDashboards(List<Dashboard> items) {
        updateView(model.withDashboards(items));
    }

    private void setPlatforms(List<ImmutablePlatform> items) {
        updateView(model.withPlatforms(items));
    }

    private void onConfigChanged(Config config) {
        // The current content is kept while the selected dashboard stays the same
        final boolean shouldOpenInitialContent = Objects.equals(config.getSelectedDashboardId(),
                model.getConfig().getSelectedDashboardId());
        // Read before the update, so the kept value is the content shown under the old config.
        final String initialContentId = model.getContentId();

        // Example: the current config selects "a" and content is "settings"; a new config
        // selecting "a" keeps "settings", one selecting "b" shows "dashboard", one selecting none
        // shows "empty". Two nulls count as equal, so content is kept.
        updateView(MainModel.builder().from(model)
                .setConfig(config)
                .setContentId((shouldOpenInitialContent
                        ? initialContentId
                        : (config.getSelectedDashboardId() != null
                        ? "dashboard"
                        : "empty")))
                .setSelectedDashboardId(config.getSelectedDashboardId())
                .build());
    }

    private void openNextContent(String dashboardId) {
        subscribe(apiService.openDashboardContent(dashboardId), new CompletionCallback() {
            @Override
            public void onError(Throwable error) {
                Log.fatal(error);
            }

            @Override
            public void onComplete() {
                // No op
            }
        });
    }

    private void openNavigationMenu() {
        // In intro mode all three menu handlers leave the menu state untouched.
        if (!model.isIntro()) {
            updateView(model.withNavigationMenuOpen(true));
        }
    }

    private void closeNavigationMenu() {
        if (!model.isIntro()) {
            updateView(model.withNavigationMenuOpen(false));
        }
    }

    private void toggleNavigationMenu() {
        if (!model.isIntro()) {
            updateView(model.withNavigationMenuOpen(!model.isNavigationMenuOpen()));
        }
    }

    private void onAddDashboardTapped() {
        // The menu is closed in both branches, before the limit decides between licensing and the
        // editor.
        updateView(model.withNavigationMenuOpen(false));
        if (model.isDashboardLimitReached()) {
            navigator.navigateToLicensing();
            analytics.open();
        } else {
            navigator.navigateToDashboardEditor();
        }
    }

    private void onAddPlatformTapped() {
        updateView(model.withNavigationMenuOpen(false));
        if (model.isPlatformLimitReached()) {
            navigator.navigateToLicensing();
            analytics.logPlatformLimitReached();
        } else {
            navigator.navigateToPlatformEditor();
        }
    }

    private void onLimitReached(boolean isReached) {
        // False values and a model already marked expired are ignored; the flag is set before
        // navigating.
        if (isReached && !model.isVersionExpired()) {
            updateView(model.withVersionExpired(true));
            navigator.navigateToVersionExpired();
        }
    }

    private String validateContentId(String contentId) {
        // Recognized ids pass through; any other id is logged as fatal with its value and then
        // returned unchanged.
        switch (contentId) {
            case "dashboard":
            case "empty":
            case "intro":
            case "items":
            case "platforms":
            case "settings":
            case "support":
                return contentId;
            default:
                Log.fatal(new RuntimeException("Invalid content ID: " + contentId));
                return contentId;
        }
    }

    /**
     * The String streams carry content and dashboard ids; the Singleton streams only signal taps
     * or requests.
     */
    public interface MainView extends Presenter.PresenterView {

        void setRouter(MainViewModel viewModel);

        Publisher<String> contentSelections();

        Publisher<String> dashboardSelections();

        Publisher<Singleton> showLoadingRequests();

        Publisher<Singleton> loadRequests();

        Publisher<Singleton> disposeRequests();

        Publisher<Singleton> cancelRequests();

        Publisher<Singleton> platformsTaps();

        Publisher<Singleton> syncTaps();

        Publisher<Singleton> syncStatusChanges();

    }

}
