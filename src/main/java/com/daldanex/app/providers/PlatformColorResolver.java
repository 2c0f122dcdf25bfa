/*
 * Picks the colour for each hub platform type and resolves it through the Resources given at
 * construction into a colour int. colorForPlatform chooses the resource with a switch before
 * touching Resources, so an unknown type fails before any lookup.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;

import com.daldanex.model.HubType;
import com.daldanex.beta.R;

public final class PlatformColorResolver {

    private final Resources resources;

    PlatformColorResolver(Resources resources) {
        this.resources = resources;
    }

    public int colorForPlatform(HubType platform) {
        return resources.getColor(colorResForPlatform(platform));
    }

    private int colorResForPlatform(HubType platform) {
        switch (platform) {
            case OPENHAB: return R.color.platform_openhab;
            case VERA: return R.color.platform_vera;
            case HASS: return R.color.platform_hass;
            case MQTT: return R.color.platform_mqtt;
            case WINK: return R.color.platform_wink;
            case DOMOTICZ: return R.color.platform_domoticz;
            case DEMO: return R.color.platform_demo;
            // HubType values outside the seven listed throw here rather than falling back to a
            // neutral colour. A null platform throws NullPointerException at the switch.
            default: throw new RuntimeException("Unsupported platform type: " + platform);
        }
    }
}
