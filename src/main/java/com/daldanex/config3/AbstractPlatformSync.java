package com.daldanex.config3;

import com.daldanex.model.AuthType;
import com.daldanex.model.Timestamp;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Synchronization state of a platform ("hub").
 */
@Value.Immutable
abstract class AbstractPlatformSync extends DashboardSpec {

    /**
     * Gets the id of the platform this instance is for.
     *
     * @return the id of the platform
     */
    public abstract String getPlatformId();

    /**
     * An error if there is one, or <code>null</code> in all other cases
     *
     * @return the error type from the hub
     */
    @Nullable
    public abstract AuthType getError();

    /**
     * The datetime when last sync started, if ever
     *
     * @return datetime when last sync was run
     */
    @Nullable
    public abstract Timestamp getStartTime();

    /**
     * The datetime when last sync stopped, if ever
     *
     * @return datetime when last sync stopped
     */
    @Nullable
    public abstract Timestamp getStopTime();

    /**
     * An optional datetime when to retry in the event of an error
     *
     * @return datetime of the next retry
     */
    @Nullable
    public abstract Timestamp getRetryTime();
}
