/*
 * Maps the Config settings record to and from a StorageEntity. Writing stores every field. Reading
 * fills defaults for keys that may be absent, so an entity saved with fewer keys can still be
 * read. Only allowAsHomeApp, alwaysAwake, demoMode and screenSaver are read without a presence
 * check.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.Config;
import com.daldanex.model.ClockType;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import java.util.UUID;

public final class SettingsConverter implements Converter<Config> {

    @Override
    public StorageEntity toConfig(Config settings) {
        return StorageEntity.builder()
                .withId(settings.getId())
                .withEntityType(EntityType.CONFIG)
                .withBoolean("allowAsHomeApp", settings.getAllowAsHomeApp())
                .withBoolean("alwaysAwake", settings.getAlwaysAwake())
                .withValue("databaseVersion", settings.getDatabaseVersion())
                .withBoolean("databaseNeedsBackup", settings.getDatabaseNeedsBackup())
                .withBoolean("demoMode", settings.getDemoMode())
                .withBoolean("developerMode", settings.getDeveloperMode())
                .withValue("deviceId", settings.getDeviceId())
                .withValue("currentBuild", settings.getCurrentBuild())
                .withValue("latestBuild", settings.getLatestBuild())
                .withValue("minimalBuild", settings.getMinimalBuild())
                .withValue("screenSaver", String.valueOf(settings.getScreenSaver()))
                .withValue("screenSaverTimeout", settings.getScreenSaverTimeout())
                .withValue("selectedDashboardId", settings.getSelectedDashboardId())
                .withBoolean("trialLicense", settings.getTrialLicense())
                .build();
    }

    @Override
    public Config toModel(StorageEntity config) {
        return Config.builder()
                .setId(config.getId())
                .setAllowAsHomeApp(config.getBoolean("allowAsHomeApp"))
                .setAlwaysAwake(config.getBoolean("alwaysAwake"))
                .setDatabaseVersion(config.containsKey("databaseVersion") ? config.getInt("databaseVersion") : 1)
                .setDatabaseNeedsBackup(config.containsKey("databaseNeedsBackup") ? config.getBoolean("databaseNeedsBackup") : false)
                .setDemoMode(config.getBoolean("demoMode"))
                .setDeveloperMode(config.containsKey("developerMode") ? config.getBoolean("developerMode") : false)
                .setDeviceId(config.containsKey("deviceId") ? config.getString("deviceId") :
                        String.valueOf(UUID.randomUUID()))
                .setCurrentBuild(config.containsKey("currentBuild") ? config.getInt("currentBuild") : 1)
                .setLatestBuild(config.containsKey("latestBuild") ? config.getInt("latestBuild") : 1)
                .setMinimalBuild(config.containsKey("minimalBuild") ? config.getInt("minimalBuild") : 1)
                .setScreenSaver(ClockType.fromKey(config.getString("screenSaver")))
                .setScreenSaverTimeout(config.getIntOrNull("screenSaverTimeout"))
                .setSelectedDashboardId(config.getStringOrNull("selectedDashboardId"))
                .setTrialLicense(config.containsKey("trialLicense") ? config.getBoolean("trialLicense") : false)
                .build();
    }
}
