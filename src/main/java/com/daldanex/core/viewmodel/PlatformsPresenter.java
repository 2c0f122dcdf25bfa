/*
 * Drives the platforms screen. An initial model is assembled from platformItems and syncItems
 * through a shared builder. onModelRendered then lets live platform, sync and limit streams
 * replace parts of the current model, each update being passed to updateView. onModelReady wires
 * view events, which arrive as platform positions and lead to navigation or to enable, disable and
 * delete calls whose results are ignored apart from errors.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.singleton.Singleton;
import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.CustomText;
import com.daldanex.usecase.base.ValueCallback;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class PlatformsPresenter
        extends BasePresenter2<PlatformsModel, PlatformsPresenter.PlatformsView> {

    public PlatformsPresenter(
            PlatformMapper mapper,
            PresenterDependencies dependencies) {
        super(
                "platforms",
                PlatformsBinding
                        .of(new MappingRenderer<>(PlatformsView::setViewModel, mapper)),
                dependencies
        );
    }

    @Override
    protected ModelProvider<PlatformsModel> createModelProvider() {
        final StateHolder<PlatformsModel.Builder> modelBuilder
                = StateHolder.of(PlatformsModel.builder());

        subscribe(apiService.platformItems(),
                modelBuilder.update(PlatformsModel.Builder::setPlatforms));

        subscribe(apiService.syncItems(),
                modelBuilder.update(PlatformsModel.Builder::setSyncs));

        // The adapter builds a new PlatformsModel from the builder on each get, copying its lists
        // at that moment.
        return PlatformsSourceAdapter.of(modelBuilder.get());
    }

    @Override
    protected void onModelRendered() {
        subscribe(apiService.platformList(),
                list -> updateView(model.withPlatforms(list)));

        subscribe(apiService.syncList(),
                list -> updateView(model.withSyncs(list)));

        subscribe(apiService.platformLimitReached(),
                isReached -> updateView(model.withLimitReached(isReached)));
    }

    @Override
    protected void onModelReady() {
        // Handlers read the model field when an event arrives, so an index is resolved against the
        // platform list of the current model.
        subscribe(view.showLoadingRequests(), ignored -> addPlatform());

        subscribe(view.platformSelections(), this::selectPlatform);

        subscribe(view.platformEnables(), this::enablePlatform);

        subscribe(view.platformDisables(), this::disablePlatform);

        subscribe(view.platformDeletions(), this::deletePlatform);
    }

    private void addPlatform() {
        // At the limit the licensing screen opens instead of the editor, and the hit is logged.
        if (model.limitReached()) {
            navigator.navigateToLicensing();
            analytics.logPlatformLimitReached();
        } else {
            navigator.navigateToPlatformEditor();
        }
    }

    private void selectPlatform(int index) {
        // index is a position in model.getPlatforms(), the unfiltered list the mapper's row
        // indices refer to; one outside it throws IndexOutOfBoundsException.
        final ImmutablePlatform platform = model.getPlatform(index);
        navigator.navigateToPlatformEditor(platform.getId());
    }

    private void enablePlatform(int index) {
        final ImmutablePlatform platform = model.getPlatform(index);

        // The returned platform is ignored; only a failure is reported, through notifyError with a
        // fixed message.
        subscribe(apiService.enable(platform.getId()), new ValueCallback<ImmutablePlatform>() {
            @Override
            public void onError(Throwable error) {
                notifyError(
                        CustomText.of("Unexpected error. Unable to enable platform."),
                        error
                );
            }

            @Override
            public void onValue(ImmutablePlatform value) {
                // No-op
            }
        });
    }

    private void disablePlatform(int index) {
        final ImmutablePlatform platform = model.getPlatform(index);

        // Same pattern as enablePlatform, with the disable call and its own message.
        subscribe(apiService.disable(platform.getId()), new ValueCallback<ImmutablePlatform>() {
            @Override
            public void onError(Throwable error) {
                notifyError(
                        CustomText.of("Unexpected error. Unable to disable platform."),
                        error
                );
            }

            @Override
            public void onValue(ImmutablePlatform value) {
                // No-op
            }
        });
    }

    private void deletePlatform(int index) {
        final ImmutablePlatform platform = model.getPlatform(index);

        // Same pattern as enablePlatform for delete.
        subscribe(apiService.delete(platform.getId()), new ValueCallback<ImmutablePlatform>() {
            @Override
            public void onError(Throwable error) {
                notifyError(
                        CustomText.of("Unexpected error. Unable to delete platform."),
                        error
                );
            }

            @Override
            public void onValue(ImmutablePlatform value) {
                // No-op
            }
        });
    }

    /**
     * Each Integer stream is passed to getPlatform as a position in the model's platform list.
     */
    public interface PlatformsView extends Presenter.PresenterView {

        void setViewModel(PlatformsViewModel viewModel);

        @Nonnull
        Publisher<Integer> platformSelections();

        @Nonnull
        Publisher<Integer> platformEnables();

        @Nonnull
        Publisher<Integer> platformDisables();

        @Nonnull
        Publisher<Integer> platformDeletions();

        @Nonnull
        Publisher<Singleton> showLoadingRequests();

    }

}
