/*
 * Builds the platforms view model: one row per non-demo platform, joined to its sync record by
 * platform id, given a sync status label and sorted by name ignoring case. Each row keeps the
 * platform's position in the model's list, so index-based lookups in the presenter still reach the
 * right platform.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.ModelMapper;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.model.CustomText;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.model.Uri2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class PlatformMapper implements ModelMapper<PlatformsViewModel, PlatformsModel> {

    @Override
    public PlatformsViewModel toViewModel(PlatformsModel model) {
        return PlatformsViewModel.builder()
                .setPlatforms(buildPlatformItems(model.getPlatforms(), model.getSyncs()))
                .build();
    }

    private List<PlatformViewModel> buildPlatformItems(
            List<ImmutablePlatform> platforms,
            List<ImmutablePlatformSync> syncs) {
        final List<PlatformViewModel> items = new ArrayList<>();
        // Keyed by platform id; if two syncs share an id, the later one in the list wins.
        final Map<String, ImmutablePlatformSync> syncIndex = new HashMap<>();

        for (int i = 0, l = syncs.size(); i < l; i++) {
            final ImmutablePlatformSync sync = syncs.get(i);
            syncIndex.put(sync.getPlatformId(), sync);
        }

        for (int i = 0, l = platforms.size(); i < l; i++) {
            final ImmutablePlatform platform = platforms.get(i);
            final ImmutablePlatformSync sync = syncIndex.get(platform.getId());
            if (!platform.isDemo()) {
                items.add(PlatformViewModel.builder()
                        .setIndex(i)
                        .setName(CustomText.of(platform.getName()))
                        .setType(platform.getType())
                        .setUri(Uri2.of(platform.getUrl()))
                        .setSyncEnabled(platform.isSync())
                        .setSyncStatus(resolveSyncStatus(platform, sync))
                        .build()
                );
            }
        }

        // List sort is stable, so names that differ only in case keep model order.
        Collections.sort(items, (one, two) ->
                one.getName().asText().compareToIgnoreCase(two.getName().asText()));

        return items;
    }

    /**
     * Disabled sync gives OFF whatever the record says; enabled sync gives ERROR only for a record
     * with a non-null error, otherwise ON, also when no record exists.
     */
    private Translatable resolveSyncStatus(ImmutablePlatform platform, @Nullable ImmutablePlatformSync sync) {
        return platform.isSync()
                ? (sync == null || sync.getError() == null)
                    ? PropertyLabel.PLATFORM_SYNC_ON
                    : PropertyLabel.PLATFORM_SYNC_ERROR
                : PropertyLabel.PLATFORM_SYNC_OFF;
    }

}
