/*
 * Lists the supported hub platforms, each with a lowercase key, a display name, an icon and an
 * optional default base URL. toString returns the key, and fromKey maps a key back to its constant
 * through an EnumLookup over all constants.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

import com.daldanex.common.EnumLookup;

public enum HubType {
    DEMO("demo", "Demo", Icon.PLATFORM, "http://localhost"),
    DOMOTICZ("domoticz", "Domoticz (experimental)", Icon.DOMOTICZ, "http://192.168.1.0:8080"),
    HASS("hass", "Home Assistant", Icon.HASS, "http://192.168.1.0:8123"),
    MQTT("mqtt", "MQTT", Icon.PLATFORM, null),
    OPENHAB("openhab", "OpenHAB", Icon.OPENHAB, "http://192.168.1.0:8080"),
    VERA("vera", "Vera (experimental)", Icon.PLATFORM, "http://192.168.1.0:3480"),
    WINK("wink", "Wink (experimental)", Icon.PLATFORM_WINK, null),
    ;

    private static final EnumLookup<HubType> lookup = new EnumLookup<>(values());

    public static HubType fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;
    private final String displayName;
    private final Icon icon;
    /**
     * Null for MQTT and WINK, which have no default URL, so callers of getDefaultUrl must handle a
     * null result.
     */
    @Nullable
    private final String defaultUrl;

    HubType(final String key, final String displayName, final Icon icon, @Nullable final String defaultUrl) {
        this.key = key;
        this.displayName = displayName;
        this.icon = icon;
        this.defaultUrl = defaultUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Icon getIcon() {
        return icon;
    }

    @Nullable
    public String getDefaultUrl() {
        return defaultUrl;
    }

    @Override
    public String toString() {
        return key;
    }
}
