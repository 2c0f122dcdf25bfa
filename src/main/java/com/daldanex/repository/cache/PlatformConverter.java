package com.daldanex.repository.cache;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

public final class PlatformConverter implements Converter<ImmutablePlatform> {

    @Override
    public ImmutablePlatform toModel(StorageEntity config) {
        // sync defaults to false when the key is absent. username, password and accessToken may
        // each be null, while name, url and platformType must be present.
        return ImmutablePlatform.builder()
                .withId(config.getId())
                .withName(config.getString("name"))
                .withType(HubType.fromKey(config.getString("platformType")))
                .withDemo(config.getBoolean("demo"))
                .withUrl(config.getString("url"))
                .withUsername(config.getStringOrNull("username"))
                .withPassword(config.getStringOrNull("password"))
                .withAccessToken(config.getStringOrNull("accessToken"))
                .withSync(config.containsKey("sync") ? config.getBoolean("sync") : false)
                .withTimestamp(config.getLong("timestamp"))
                .build();
    }

    @Override
    public StorageEntity toConfig(ImmutablePlatform platform) {
        // The type is stored as its string form and read back with HubType.fromKey, so that form
        // must be a key fromKey accepts.
        return StorageEntity.builder()
                .withId(platform.getId())
                .withEntityType(EntityType.PLATFORM)
                .withValue("name", String.valueOf(platform.getName()))
                .withValue("platformType", String.valueOf(platform.getType()))
                .withBoolean("demo", platform.isDemo())
                .withValue("url", platform.getUrl())
                .withValue("username", platform.getUsername())
                .withValue("password", platform.getPassword())
                .withValue("accessToken", platform.getAccessToken())
                .withBoolean("sync", platform.isSync())
                .withValue("timestamp", platform.getTimestamp())
                .build();
    }
}
