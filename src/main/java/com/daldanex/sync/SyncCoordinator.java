package com.daldanex.sync;

import io.reactivex.Completable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.daldanex.config3.Config;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.model.HubType;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.ObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;

import java.util.concurrent.TimeUnit;

public final class SyncCoordinator extends BaseCompletableUseCase {

    public SyncCoordinator(
            UseCaseDependencies useCaseDependencies
    ) {
        super("sync", useCaseDependencies);
    }

    @Override
    protected Completable createCompletable() {
        // Each of the four syncs logs its own errors with its own label before being combined.
        return Completable.mergeArray(
                lazyCompletable(),
                configSync(),
                dashboardSync(),
                platformsSync()
        );
    }

    private Completable lazyCompletable() {
        // Analytics sync waits 10 seconds before it starts.
        return Completable.timer(10, TimeUnit.SECONDS)
                .andThen(useCases.analyticsSync().getCompletable())
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Analytics sync error", throwable));
                })
                .retry();
    }

    private Completable configSync() {
        return useCases.configSync()
                .getCompletable()
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Config sync error", throwable));
                })
                .retry();
    }

    private Completable dashboardSync() {
        return useCases.observeConfig()
                .execute()
                .switchMap(config -> config.getSelectedDashboardId() != null ?
                        useCases.dashboardSync(config.getSelectedDashboardId())
                                .execute() : Observable.empty()
                )
                .ignoreElements()
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Dashboard sync error", throwable));
                })
                .retry();
    }

    /**
     * Platforms are grouped by id, so each platform is handled in its own group. Removed or
     * disabled platforms are skipped.
     */
    private Completable platformsSync() {
        return checkAnyPlatform()
                .switchMap(demoMode ->
                        loadPlatforms(demoMode)
                // Grouped inside the switch, so that a change of demo mode also ends the syncs started before it.
                .groupBy(ImmutablePlatform::getId)
                .flatMap(
                        platforms -> platforms
                                .switchMap(platform -> !platform.isDeleted() &&
                                        platform.isSync() ?
                                        syncPlatformState(platform) : Observable.empty())
                ))
                .ignoreElements();
    }

    private Observable<ImmutablePlatformSync> syncPlatformState(ImmutablePlatform platform) {
        return platformSyncFor(platform).execute();
    }

    private Observable<ImmutablePlatform> loadPlatforms(boolean demoMode) {
        return store.getPlatformList()
                .flatMapObservable(Observable::fromIterable)
                .mergeWith(
                        store.observePlatforms()
                )
                .filter((Predicate<ImmutablePlatform>) platform -> demoMode ||
                        platform.getType() != HubType.DEMO
                );
    }

    private Observable<Boolean> checkAnyPlatform() {
        return store.getDefaultConfig()
                .toObservable()
                .concatWith(
                        store.observeDefaultConfig()
                )
                .map(
                        Config::getDemoMode
                )
                .distinctUntilChanged();
    }

    /**
     * Maps each hub type to its sync use case. Any other type throws.
     */
    private ObservableUseCase<ImmutablePlatformSync> platformSyncFor(
            ImmutablePlatform platform
    ) {
        switch (platform.getType()) {
            case DEMO:
                return useCases.demoPlatformSync(platform);

            case HASS:
                return useCases.hassPlatformSync(platform);

            case VERA:
                return useCases.veraPlatformSync(platform);

            case OPENHAB:
                return useCases.openhabPlatformSync(platform);

            case DOMOTICZ:
                return useCases.domoticzPlatformSync(platform);

            case WINK:
                return useCases.winkPlatformSync(platform);

            default:
                throw new RuntimeException("Unsupported platform type: " +
                        platform.getType());
        }
    }
}
