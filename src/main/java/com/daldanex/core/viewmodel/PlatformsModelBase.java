/*
 * Immutables base for PlatformsModel: limitReached defaults to false, and getPlatform reads by
 * position, throwing IndexOutOfBoundsException for an index outside the platform list.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.BaseModel;
import com.daldanex.config3.ImmutablePlatform;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
abstract class PlatformsModelBase extends BaseModel {

    @Value.Default
    public boolean limitReached() {
        return false;
    }

    abstract List<ImmutablePlatform> getPlatforms();

    final ImmutablePlatform getPlatform(int index) {
        return getPlatforms().get(index);
    }

}
