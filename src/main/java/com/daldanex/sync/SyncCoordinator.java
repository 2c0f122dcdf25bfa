package com.daldanex.sync;

import b.b.b_2;
import b.b.e.k;
import b.b.r;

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
    protected b_2 createCompletable() {
        // Each of the four syncs logs its own errors with its own label before being combined.
        return b_2.b(
                lazyCompletable(),
                configSync(),
                dashboardSync(),
                platformsSync()
        );
    }

    private b_2 lazyCompletable() {
        // Analytics sync waits 10 seconds before it starts.
        return b_2.a(10, TimeUnit.SECONDS)
                .b(useCases.analyticsSync().start())
                .a(throwable -> {
                    Log.fatal(new ChainedException("Analytics sync error", throwable));
                })
                .d();
    }

    private b_2 configSync() {
        return useCases.configSync()
                .run()
                .a(throwable -> {
                    Log.fatal(new ChainedException("Config sync error", throwable));
                })
                .d();
    }

    private b_2 dashboardSync() {
        return useCases.observeDashboard()
                .execute()
                .n(dashboard -> dashboard.getRemoteId() != null ?
                        useCases.dashboardSync(dashboard.getRemoteId())
                                .execute() : r.d()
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
    private b_2 platformsSync() {
        return checkAnyPlatform()
                .n(demoMode ->
                        loadPlatforms(demoMode)
                )
                .i(ImmutablePlatform::getId)
                .d(
                        platforms -> platforms
                                .n(platform -> !platform.isRemoved() &&
                                        platform.isEnabled() ?
                                        syncPlatformState(platform) : r.d())
                )
                .i();
    }

    private r<ImmutablePlatformSync> syncPlatformState(ImmutablePlatform platform) {
        return platformSyncFor(platform).execute();
    }

    private r<ImmutablePlatform> loadPlatforms(boolean demoMode) {
        return store.getPlatforms()
                .c(r::a)
                .c(
                        store.observePlatforms()
                )
                .a((k<ImmutablePlatform>) platform -> demoMode ||
                        platform.getType() != HubType.DEMO
                );
    }

    private r<Boolean> checkAnyPlatform() {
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
