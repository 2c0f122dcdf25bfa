package com.daldanex.config3;

import com.daldanex.model.HubType;
import com.daldanex.model.Icon;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Configuration of a platform ("hub").
 */
@Value.Immutable
abstract class AbstractPlatform extends DashboardSpec {

    /**
     * The name of the hub
     */
    public abstract String getName();

    /**
     * The type of hub
     */
    public abstract HubType getType();

    /**
     * The icon for this hub
     *
     * @return a derived value based on this hub's type
     * @see #getType()
     */
    @Value.Derived
    public Icon getIcon() {
        // Must not return null, because the immutable implementation rejects a null icon at
        // construction. It reads getType(), so type must be assigned before icon is computed.
        return getType().getIcon();
    }

    /**
     * Whether this hub is for demo purposes only
     *
     * @return <code>false</code> by default
     */
    @Value.Default
    public boolean isDemo() {
        // Used only when the builder did not call setDemo.
        return false;
    }

    /**
     * The endpoint url of this hub
     *
     * @return the endpoint
     */
    public abstract String getUrl();

    /**
     * A general description of this hub
     *
     * @return an optional, general description
     */
    @Nullable
    public abstract String getDescription();

    /**
     * A summary of this hub
     *
     * @return an optional summary
     */
    @Nullable
    public abstract String getSummary();

    /**
     * The url of this hub's logo
     *
     * @return an optional logo url
     */
    @Nullable
    public abstract String getLogoUrl();

    /**
     * Whether this hub should be synchronized or not
     *
     * @return <code>true</code> if active, <code>false</code> if not
     */
    public abstract boolean isSync();

    /**
     * Leaves out description, summary, logoUrl, icon and timestamp.
     */
    @Override
    public String toString() {
        return "Platform{" +
                "name=" + getName() +
                ", type=" + getType() +
                ", sync=" + isSync() +
                ", demo=" + isDemo() +
                ", url=" + getUrl() +
                ", id=" + getId() +
                ", transitory=" + isTransitory() +
                ", deleted=" + isDeleted() +
                '}';
    }
}
