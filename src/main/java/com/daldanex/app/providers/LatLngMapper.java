/*
 * Copies a GeoLocation's latitude and longitude into a Google Maps LatLng.
 */
package com.daldanex.app.providers;

import com.google.android.gms.maps.model.LatLng;

import com.daldanex.model.GeoLocation;

public final class LatLngMapper {

    public LatLng toLatLng(GeoLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
