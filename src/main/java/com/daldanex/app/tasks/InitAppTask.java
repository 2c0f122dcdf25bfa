package com.daldanex.app.tasks;

import b.b.b_2;
import b.b.m_2;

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
    protected b_2 createCompletable() {
        return b_2.a(initApp(), initDatabase());
    }

    private b_2 initApp() {
        return store.getDefaultConfig()
                .b(config -> {
                    // Runs on every launch, before the build check, whether or not the app was
                    // upgraded.
                    networkClient.setDeviceId(config.getDeviceId());

                    // Any difference counts as an upgrade, whether the running build is lower or
                    // higher.
                    if (config.getCurrentBuild() != appInfo.getAppBuild()) {
                        Log.debug("App has been upgraded from build: " + config.getCurrentBuild() +
                                " to build: " + appInfo.getAppBuild());

                        return m_2.a(upgradeConfig(config));
                    }

                    Log.debug("App current build: " + config.getCurrentBuild());
                    return m_2.a();
                })
                .a(m_2.a(this::buildConfig))
                .c(LicenseVerifyMapper.of(store))
                .b();
    }

    private b_2 initDatabase() {
        return errorReporter.getDatabase().initialize()
                .b(() -> Log.debug("Database has been initialized"));
    }

    // Helpers -----------------------------------------------------------------------------------------
    private Config buildConfig() {
        // A new config starts with install, current and last build all equal to the running build
        // (57 for each on build 57) and a fresh device id.
        return Config.builder()
                .id("config")
                .deviceId(generateUuid())
                .databaseVersion(appInfo.getDatabaseVersion())
                .currentBuild(appInfo.getAppBuild())
                .installBuild(appInfo.getAppBuild())
                .lastBuild(appInfo.getAppBuild())
                .debug(appInfo.isDebug())
                .build();
    }

    private Config upgradeConfig(Config config) {
        // Copies the stored config and changes only currentBuild and the backup flag, so
        // installBuild and lastBuild keep their stored values. BackupDatabaseTask reads and clears
        // the flag.
        return Config.builder()
                .from(config)
                .currentBuild(appInfo.getAppBuild())
                .databaseNeedsBackup(true)
                .build();
    }

    private String generateUuid() {
        // The UUID's text form is 36 characters including hyphens. BackupDatabaseTask puts it in
        // the archive path.
        return String.valueOf(UUID.randomUUID());
    }
}
