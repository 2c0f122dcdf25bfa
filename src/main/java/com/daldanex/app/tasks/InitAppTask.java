/*
 * Prepares the app at start: it makes sure a config matching the running build is stored and then
 * initializes the database, the two running one after the other through concatArray. The config
 * step upgrades the stored config when its build differs from the running one, builds a fresh
 * config when reading fails, and saves nothing when the builds match.
 */
package com.daldanex.app.tasks;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.Log;

import java.util.UUID;

public final class InitAppTask extends BaseCompletableUseCase {

    private final BuildConfig appInfo;

    public InitAppTask(BuildConfig appInfo, UseCaseDependencies deps) {
        super("init-app", deps);

        this.appInfo = appInfo;
    }

    // Completable composition -------------------------------------------------------------------------

    @Override
    protected Completable createCompletable() {
        return Completable.concatArray(initApp(), initDatabase());
    }

    private Completable initApp() {
        return store.getDefaultConfig()
                .flatMapMaybe(config -> {
                    // Names the network client after the stored device id before any save happens.
                    networkClient.setName(config.getDeviceId());

                    if (config.getCurrentBuild() != appInfo.getAppBuild()) {
                        Log.debug("App has been upgraded from build: " + config.getCurrentBuild() +
                                " to build: " + appInfo.getAppBuild());

                        // For example, stored build 41 with app build 42 logs the upgrade and
                        // emits a config marked for database backup.
                        return Maybe.just(upgradeConfig(config));
                    }

                    Log.debug("App current build: " + config.getCurrentBuild());
                    // Empty skips the save step below, so initApp just completes.
                    return Maybe.empty();
                })
                .onErrorResumeNext(Maybe.fromCallable(this::buildConfig))
                .flatMapSingleElement(LicenseVerifyMapper.of(store))
                .ignoreElement();
    }

    private Completable initDatabase() {
        return useCases.getDatabase().initialize()
                .doOnComplete(() -> Log.debug("Database has been initialized"));
    }

    // Helpers -----------------------------------------------------------------------------------------
    private Config buildConfig() {
        // Current, minimal and latest build all start at the running build, and the device id is a
        // new random UUID string.
        return Config.builder()
                .setId("config")
                .setDeviceId(generateUuid())
                .setDatabaseVersion(appInfo.getDatabaseVersion())
                .setCurrentBuild(appInfo.getAppBuild())
                .setMinimalBuild(appInfo.getAppBuild())
                .setLatestBuild(appInfo.getAppBuild())
                .setDeveloperMode(appInfo.isDebug())
                .build();
    }

    private Config upgradeConfig(Config config) {
        // The backup flag set here is what BackupDatabaseTask checks before zipping the databases.
        return Config.builder()
                .from(config)
                .setCurrentBuild(appInfo.getAppBuild())
                .setDatabaseNeedsBackup(true)
                .build();
    }

    private String generateUuid() {
        return String.valueOf(UUID.randomUUID());
    }
}
