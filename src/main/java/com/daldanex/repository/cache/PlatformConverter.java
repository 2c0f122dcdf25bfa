/*
 * Maps an ImmutablePlatform to and from a StorageEntity. Each field is copied under a fixed key,
 * and both directions use the same keys. The description, summary and logo URL are kept under
 * "username", "password" and "accessToken". Sync has a default, so entities stored without that
 * key can still be read.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

public final class PlatformConverter implements Converter<ImmutablePlatform> {

    @Override
    public ImmutablePlatform toModel(StorageEntity config) {
        return ImmutablePlatform.builder()
                .setId(config.getId())
                .setName(config.getString("name"))
                .setType(HubType.fromKey(config.getString("platformType")))
                .setDemo(config.getBoolean("demo"))
                .setUrl(config.getString("url"))
                .setDescription(config.getStringOrNull("username"))
                .setSummary(config.getStringOrNull("password"))
                .setLogoUrl(config.getStringOrNull("accessToken"))
                .setSync(config.containsKey("sync") ? config.getBoolean("sync") : false)
                .setTimestamp(config.getLong("timestamp"))
                .build();
    }

    @Override
    public StorageEntity toConfig(ImmutablePlatform platform) {
        return StorageEntity.builder()
                .withId(platform.getId())
                .withEntityType(EntityType.PLATFORM)
                .withValue("name", String.valueOf(platform.getName()))
                .withValue("platformType", String.valueOf(platform.getType()))
                .withBoolean("demo", platform.isDemo())
                .withValue("url", platform.getUrl())
                .withValue("username", platform.getDescription())
                .withValue("password", platform.getSummary())
                .withValue("accessToken", platform.getLogoUrl())
                .withBoolean("sync", platform.isSync())
                .withValue("timestamp", platform.getTimestamp())
                .build();
    }
}
