/*
 * Produces the attribute-free view model for the version-expired screen, building a new one on
 * each create call.
 */
package com.daldanex.b.versionexpired;

public final class VersionExpiredMapper {

    public VersionExpiredViewModel create() {
        return VersionExpiredViewModel.builder()
                .build();
    }
}
