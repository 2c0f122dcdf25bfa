/*
 * Abstract base that declares places and trackers and derives locations from them. Locations holds
 * the places and then the trackers, each in its own order, skipping any entry whose coordinates
 * equal the unknown location.
 */
package com.daldanex.widget;

import com.daldanex.model.GeoLocation;
import com.daldanex.model.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class MapWidgetViewModelBase extends WidgetModel2 {

    private static final GeoLocation emptyPosition = GeoLocation.unknownLocation();

    public abstract List<Location> getPlaces();

    public abstract List<Location> getTrackers();

    @Value.Auxiliary
    @Value.Derived
    public List<Location> getLocations() {
        final List<Location> locations = new ArrayList<>();
        for (Location loc : getPlaces()) {
            // Example: places [A with unknown coordinates, B] and trackers [C] give [B, C].
            // Duplicates are kept, and the list is rebuilt on every call.
            if (!emptyPosition.equals(loc.getCoordinates())) {
                locations.add(loc);
            }
        }
        for (Location loc : getTrackers()) {
            if (!emptyPosition.equals(loc.getCoordinates())) {
                locations.add(loc);
            }
        }
        return Collections.unmodifiableList(locations);
    }
}
