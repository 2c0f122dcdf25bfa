/*
 * Parses comma-separated latitude, longitude, optional altitude and optional accuracy into a
 * location, and writes all four back.
 */
package com.daldanex.converters;

import com.daldanex.model.GeoLocation;

import java.util.Locale;

// Converts geographic coordinates to and from comma-separated text
final class CoordinatesCodec implements ValueConverter<String, GeoLocation> {

    @Override
    public GeoLocation parse(String value) {
        try {
            // The -1 limit keeps trailing empty fields, so "1,2," gives an empty altitude that
            // fails parsing instead of defaulting to zero. Fewer than two fields raise the caught
            // index error, and fields past the fourth are ignored.
            String[] coordinates = value.split(",", -1);
            double latitude = Double.parseDouble(coordinates[0]);
            double longitude = Double.parseDouble(coordinates[1]);
            double altitude = coordinates.length > 2 ? Double.parseDouble(coordinates[2]) : 0.0;
            float accuracy = coordinates.length > 3 ? Float.parseFloat(coordinates[3]) : 0.0f;
            return GeoLocation.of(latitude, longitude, altitude, accuracy);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            throw new RuntimeException("Invalid coordinates format", ex);
        }
    }

    @Override
    public String format(GeoLocation value) {
        // Locale.US forces a dot decimal separator, which matches what Double.parseDouble reads
        // back; 52.5,13.4 becomes 52.5000000,13.4000000,0.0000000,0.0.
        return String.format(Locale.US, "%.7f,%.7f,%.7f,%.1f",
                value.getLatitude(), value.getLongitude(), value.getAltitude(), value.getAccuracy());
    }

}
