/*
 * Maps an ImmutablePlatformSync to and from a StorageEntity. The error type and the three times
 * are optional. Small helper pairs turn each one into its stored form (a string or a Long) and
 * back, and they pass null through unchanged, so an absent field stays absent across a round trip.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.model.AuthType;
import com.daldanex.model.Timestamp;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import javax.annotation.Nullable;

public final class PlatformSyncConverter implements Converter<ImmutablePlatformSync> {

    @Override
    public ImmutablePlatformSync toModel(StorageEntity config) {
        return ImmutablePlatformSync.builder()
                .setId(config.getId())
                .setPlatformId(config.getString("platformId"))
                .setError(toErrorType(config.getStringOrNull("error")))
                .setStartTime(toTimestamp(config.getLongOrNull("startTime")))
                .setStopTime(toTimestamp(config.getLongOrNull("stopTime")))
                .setRetryTime(toTimestamp(config.getLongOrNull("retryTime")))
                .build();
    }

    @Override
    public StorageEntity toConfig(ImmutablePlatformSync platformSync) {
        return StorageEntity.builder()
                .withId(platformSync.getId())
                .withEntityType(EntityType.PLATFORM_SYNC)
                .withValue("platformId", platformSync.getPlatformId())
                .withValue("error", fromErrorType(platformSync.getError()))
                .withValue("startTime", fromTimestamp(platformSync.getStartTime()))
                .withValue("stopTime", fromTimestamp(platformSync.getStopTime()))
                .withValue("retryTime", fromTimestamp(platformSync.getRetryTime()))
                .build();
    }

    @Nullable
    private AuthType toErrorType(@Nullable String value) {
        // The stored text comes from String.valueOf in fromErrorType, so AuthType.fromKey must
        // accept that same text.
        return value != null ? AuthType.fromKey(value) : null;
    }

    @Nullable
    private String fromErrorType(@Nullable AuthType value) {
        return value != null ? String.valueOf(value) : null;
    }

    @Nullable
    private Timestamp toTimestamp(@Nullable Long value) {
        // Wraps the stored Long with Timestamp.of. fromTimestamp unwraps it with getValue, which
        // keeps the number unchanged.
        return value != null ? Timestamp.of(value) : null;
    }

    @Nullable
    private Long fromTimestamp(@Nullable Timestamp value) {
        return value != null ? value.getValue() : null;
    }
}
