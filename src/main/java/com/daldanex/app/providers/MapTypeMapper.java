/*
 * Converts the app's MapType values into the GoogleMap.MAP_TYPE_ integer constants that the Maps
 * SDK expects.
 */
package com.daldanex.app.providers;

import com.google.android.gms.maps.GoogleMap;
import com.daldanex.model.MapType;

public final class MapTypeMapper {

    MapTypeMapper() {}

    public int toColorMapType(MapType mapType) {
        switch (mapType) {
            case NORMAL: return GoogleMap.MAP_TYPE_NORMAL;
            case SATELLITE: return GoogleMap.MAP_TYPE_SATELLITE;
            case HYBRID: return GoogleMap.MAP_TYPE_HYBRID;
            case TERRAIN: return GoogleMap.MAP_TYPE_TERRAIN;
            // A MapType without a case throws here instead of falling back to a default map type.
            // A null argument throws NullPointerException at the switch instead.
            default: throw new RuntimeException("Unsupported map type: " + mapType);
        }
    }
}
