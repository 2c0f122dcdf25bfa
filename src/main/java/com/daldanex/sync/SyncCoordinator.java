/*
 * Runs the long-lived background syncs side by side as one Completable: analytics after a
 * ten-second wait, config, the selected dashboard, and one sync per platform. Each branch logs any
 * error as fatal and resubscribes, so a failure does not end the merge. The platform branch
 * follows the default config's demo flag, writes the demo seed when demo mode needs it, and runs a
 * type-specific sync for each platform that is marked for sync and not deleted.
 */
package com.daldanex.sync;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Widget;
import com.daldanex.model.HubType;
import com.daldanex.model.PlatformExternalConfig;
import com.daldanex.repository.cache.ItemConverter;
import com.daldanex.repository.cache.PlatformConverter;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.ObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;

import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public final class SyncCoordinator extends BaseCompletableUseCase {

    /**
     * The stored presence of this id marks the demo seed as already written.
     */
    private static final String DEMO_PLATFORM_ID = "z-demo-platform";

    public SyncCoordinator(
            UseCaseDependencies useCaseDependencies
    ) {
        super("sync", useCaseDependencies);
    }

    @Override
    protected Completable createCompletable() {
        return Completable.mergeArray(
                lazyCompletable(),
                configSync(),
                dashboardSync(),
                platformsSync()
        );
    }

    /**
     * retry resubscribes from the timer, so each retry waits another ten seconds.
     */
    private Completable lazyCompletable() {
        return Completable.timer(10, TimeUnit.SECONDS)
                .andThen(useCases.analyticsSync().getCompletable())
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Analytics sync error", throwable));
                })
                .retry();
    }

    /**
     * Retries at once, with no delay.
     */
    private Completable configSync() {
        return useCases.configSync()
                .getCompletable()
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Config sync error", throwable));
                })
                .retry();
    }

    /**
     * switchMap cancels the old dashboard's sync when the selection changes. With no dashboard
     * selected, nothing runs until one is chosen.
     */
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
     * An unchanged demo flag restarts nothing. Per id, switchMap restarts a platform's sync on
     * each emission for it, and a deleted or unsynced platform ends its running sync.
     */
    private Completable platformsSync() {
        return checkAnyPlatform()
                .switchMap(demoMode ->
                        writeDemoSeed(demoMode).andThen(loadPlatforms(demoMode))
                // Grouped inside the switch, so that a change of demo mode also ends the syncs started before it.
                .groupBy(ImmutablePlatform::getId)
                .flatMap(
                        platforms -> platforms
                                .switchMap(platform -> !platform.isDeleted() &&
                                        platform.isSync() ?
                                        syncPlatformState(platform) : Observable.empty())
                ))
                .ignoreElements()
                .doOnError(throwable -> {
                    Log.fatal(new ChainedException("Platform sync error", throwable));
                })
                .retry();
    }

    private Observable<ImmutablePlatformSync> syncPlatformState(ImmutablePlatform platform) {
        return platformSyncFor(platform).execute();
    }

    /**
     * In demo mode, writes the demo seed (config/demo.json) while the demo platform is absent. The
     * platform goes last, so an unfinished seed is written again.
     */
    private Completable writeDemoSeed(boolean demoMode) {
        // any() stops at the first match. defer reads the seed only when the demo platform is
        // absent.
        return !demoMode ? Completable.complete() : store.getPlatformList()
                .flattenAsObservable(platforms -> platforms)
                .any(platform -> platform.getId().equals(DEMO_PLATFORM_ID))
                .flatMapCompletable(present -> present ? Completable.complete()
                        : Completable.defer(this::saveDemoSeed));
    }

    /**
     * Items and the platform are in their stored form; the dashboards are in a hub's dashboards file
     * form, bound to the demo platform's items, and they and their widgets are marked demo.
     */
    private Completable saveDemoSeed() throws Exception {
        JsonObject seed;
        // A missing resource gives a null stream, so the reader constructor throws; platformsSync
        // logs this and retries.
        try (InputStreamReader reader = new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("config/demo.json"))) {
            seed = Json.parse(reader).asObject();
        }
        ItemConverter items = new ItemConverter(analytics.getValueSource());
        // Parses the whole seed as a dashboards file bound to the demo platform's id.
        PlatformExternalConfig dashboards = analytics.getItemFormatter().parse(seed.toString(), DEMO_PLATFORM_ID);
        // Each member of the seed's items object is stored with its name as id and its value as
        // the stored JSON.
        return Observable.fromIterable(seed.get("items").asObject())
                .flatMapSingle(item -> store.saveItem(items.toModel(StorageEntity.builder().withId(item.getName())
                        .withEntityType(EntityType.ITEM).withJson(item.getValue().toString()).build())))
                .ignoreElements()
                .andThen(Observable.fromIterable(dashboards.getWidgets())
                        .flatMapSingle(widget -> store.saveWidget(Widget.builder().from(widget).demo(true).build()))
                        .ignoreElements())
                .andThen(Observable.fromIterable(dashboards.getDashboards())
                        .flatMapSingle(dashboard -> store.saveDashboard(
                                Dashboard.builder().from(dashboard).demo(true).build()))
                        .ignoreElements())
                .andThen(Observable.fromIterable(seed.get("platforms").asObject())
                        .flatMapSingle(platform -> store.savePlatform(new PlatformConverter().toModel(
                                StorageEntity.builder().withId(platform.getName()).withEntityType(EntityType.PLATFORM)
                                        .withJson(platform.getValue().toString()).build())))
                        .ignoreElements());
    }

    /**
     * Emits the stored list and merges in live platform changes. Outside demo mode, DEMO platforms
     * are filtered out.
     */
    private Observable<ImmutablePlatform> loadPlatforms(boolean demoMode) {
        return store.getPlatformList()
                .flatMapObservable(Observable::fromIterable)
                .mergeWith(
                        store.observePlatforms()
                )
                .filter(platform -> demoMode ||
                        platform.getType() != HubType.DEMO
                );
    }

    /**
     * Starts from the stored default config and follows its changes, emitting only when the demo
     * flag flips.
     */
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
     * Any other type throws inside the switchMap in platformsSync, which logs the error and
     * restarts that branch.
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
