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
        return Completable.b(
                lazyCompletable(),
                configSync(),
                dashboardSync(),
                platformsSync()
        );
    }

    private Completable lazyCompletable() {
        // Analytics sync waits 10 seconds before it starts.
        return Completable.a(10, TimeUnit.SECONDS)
                .b(useCases.analyticsSync().start())
                .a(throwable -> {
                    Log.fatal(new ChainedException("Analytics sync error", throwable));
                })
                .d();
    }

    private Completable configSync() {
        return useCases.configSync()
                .run()
                .a(throwable -> {
                    Log.fatal(new ChainedException("Config sync error", throwable));
                })
                .d();
    }

    private Completable dashboardSync() {
        return useCases.observeDashboard()
                .execute()
                .n(dashboard -> dashboard.getRemoteId() != null ?
                        useCases.dashboardSync(dashboard.getRemoteId())
                                .execute() : Observable.d()
                )
                .i()
                .a(throwable -> {
                    Log.fatal(new ChainedException("Dashboard sync error", throwable));
                })
                .d();
    }

    /**
     * Platforms are grouped by id, so each platform is handled in its own group. Removed or
     * disabled platforms are skipped.
     */
    private Completable platformsSync() {
        return checkAnyPlatform()
                .n(demoMode ->
                        loadPlatforms(demoMode)
                )
                .i(ImmutablePlatform::getId)
                .d(
                        platforms -> platforms
                                .n(platform -> !platform.isRemoved() &&
                                        platform.isEnabled() ?
                                        syncPlatformState(platform) : Observable.d())
                )
                .i();
    }

    private Observable<ImmutablePlatformSync> syncPlatformState(ImmutablePlatform platform) {
        return platformSyncFor(platform).execute();
    }

    private Observable<ImmutablePlatform> loadPlatforms(boolean demoMode) {
        return store.getPlatforms()
                .c(Observable::a)
                .c(
                        store.observePlatforms()
                )
                .a((Predicate<ImmutablePlatform>) platform -> demoMode ||
                        platform.getType() != HubType.DEMO
                );
    }

    private Observable<Boolean> checkAnyPlatform() {
        return store.getConfig()
                .f()
                .b(
                        store.observeConfig()
                )
                .j(
                        Config::getDemoMode
                )
                .h();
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
