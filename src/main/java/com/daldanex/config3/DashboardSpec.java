package com.daldanex.config3;

import org.immutables.value.Value;

/**
 * Base class of every stored model: dashboards, widgets, platforms, their sync state and the
 * application config. Holds the storage attributes shared by all of them.
 *
 * Each attribute has one accessor that the generated classes implement ({@link #getId()},
 * {@link #getTimestamp()}, {@link #isTransitory()}, {@link #isDeleted()} and {@link #hasId()}).
 * The other spellings are aliases that read it.
 */
public abstract class DashboardSpec {

    /**
     * The storage id. Empty until the repository assigns one on first save.
     */
    @Value.Default
    public String getId() {
        return "";
    }

    public final String id() {
        return getId();
    }

    /**
     * Time of the last save or delete, in milliseconds. Left out of equals, hashCode and toString.
     */
    @Value.Auxiliary
    @Value.Default
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public final long timestamp() {
        return getTimestamp();
    }

    /**
     * Whether this model lives in memory only.
     */
    @Value.Default
    public boolean isTransitory() {
        return false;
    }

    public final boolean transitory() {
        return isTransitory();
    }

    public final boolean getTransitory() {
        return isTransitory();
    }

    /**
     * Whether this model is marked as deleted.
     */
    @Value.Default
    public boolean isDeleted() {
        return false;
    }

    public final boolean deleted() {
        return isDeleted();
    }

    public final boolean getDeleted() {
        return isDeleted();
    }

    /**
     * Whether an id has been assigned. Left out of equals, hashCode and toString.
     */
    @Value.Auxiliary
    @Value.Derived
    public boolean hasId() {
        return !getId().isEmpty();
    }

    public boolean getHasId() {
        return hasId();
    }

    /**
     * Copy of this model with the given id.
     */
    public abstract DashboardSpec withId(String id);

    /**
     * Copy of this model with the given timestamp.
     */
    public abstract DashboardSpec withTimestamp(long timestamp);

    /**
     * Copy of this model with the given deleted flag.
     */
    public abstract DashboardSpec withDeleted(boolean deleted);

    public DashboardSpec updateId(String id) {
        return withId(id);
    }

    public DashboardSpec updateTimestamp(long timestamp) {
        return withTimestamp(timestamp);
    }

    public DashboardSpec updateDeleted(boolean deleted) {
        return withDeleted(deleted);
    }
}
