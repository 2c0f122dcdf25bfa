/*
 * Immutable map view model with a type, position, zoom, traffic flag, places and trackers, plus a
 * locations list derived from places and trackers. Instances come only from Builder, which checks
 * that the four scalar attributes were set and then hands itself to the private constructor. The
 * constructor copies the lists and computes locations once. Equality, hashing and toString cover
 * the six stored attributes and leave out locations.
 */
package com.daldanex.widget;

import com.daldanex.model.GeoLocation;
import com.daldanex.model.Location;
import com.daldanex.model.MapType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class MapWidgetViewModel extends MapWidgetViewModelBase {

    private final MapType type;

    private final GeoLocation position;

    private final int zoom;

    private final boolean traffic;

    /**
     * Holds unmodifiable copies made at construction, so later changes to the builder's lists
     * never reach a built model.
     */
    private final List<Location> places;

    private final List<Location> trackers;

    private final List<Location> locations;

    private MapWidgetViewModel(Builder builder) {
        this.type = builder.type;
        this.position = builder.position;
        this.zoom = builder.zoom;
        this.traffic = builder.traffic;
        // places and trackers must be assigned before locations. super.getLocations() calls the
        // overridden getPlaces and getTrackers, which read these fields; run earlier, it would
        // iterate null and throw NullPointerException.
        this.places = unmodifiableCopy(true, builder.places);
        this.trackers = unmodifiableCopy(true, builder.trackers);
        // The base method builds a new list on every call, so storing its result here makes every
        // later getLocations return the same list without recomputing it.
        this.locations = requireNonNull(super.getLocations(), "locations");
    }

    public MapType getType() {
        return type;
    }

    public GeoLocation getPosition() {
        return position;
    }

    public int getZoom() {
        return zoom;
    }

    public boolean isTraffic() {
        return traffic;
    }

    @Override
    public List<Location> getPlaces() {
        return places;
    }

    @Override
    public List<Location> getTrackers() {
        return trackers;
    }

    @Override
    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another)
            return true;
        // instanceof is false for null, so equals(null) returns false without reaching sameAs.
        return another instanceof MapWidgetViewModel
                && sameAs((MapWidgetViewModel) another);
    }

    /**
     * locations is left out because it is fully determined by places and trackers. List equality
     * compares element by element in order, so the same places in a different order are unequal.
     */
    private boolean sameAs(MapWidgetViewModel another) {
        return type.equals(another.type)
                && position.equals(another.position)
                && zoom == another.zoom
                && traffic == another.traffic
                && places.equals(another.places)
                && trackers.equals(another.trackers);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 33 through (h << 5) + h and then adds the next
        // field, with int overflow wrapping. A running value of 2, for example, becomes 64 + 2 =
        // 66.
        int h = 172192 + 5381;
        h += type.hashCode();
        h = (h << 5) + h;
        h += position.hashCode();
        h = (h << 5) + h;
        h += zoom;
        h = (h << 5) + h;
        h += traffic ? 1231 : 1237;
        h = (h << 5) + h;
        h += places.hashCode();
        h = (h << 5) + h;
        h += trackers.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "MapWidgetViewModel{"
                + "type=" + type
                + ", position=" + position
                + ", zoom=" + zoom
                + ", traffic=" + traffic
                + ", places=" + places
                + ", trackers=" + trackers
                + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Single-thread, mutable collector. initBits starts with one bit per required scalar
     * attribute, 0xf for four, and each setter clears its own bit so build can tell which
     * attributes were never set.
     */
    @NotThreadSafe
    static final class Builder {
        private static final long INIT_BIT_TYPE = 0x1L;
        private static final long INIT_BIT_POSITION = 0x2L;
        private static final long INIT_BIT_ZOOM = 0x4L;
        private static final long INIT_BIT_TRAFFIC = 0x8L;
        /**
         * Example: after only setType and setZoom, 0xf & ~0x1 & ~0x4 leaves 0xa, so build reports
         * position and traffic as missing.
         */
        private long initBits = 0xfL;

        @Nullable
        private MapType type;
        @Nullable
        private GeoLocation position;
        private int zoom;
        private boolean traffic;
        /**
         * places and trackers are optional and default to empty lists.
         */
        private List<Location> places = new ArrayList<Location>();
        private List<Location> trackers = new ArrayList<Location>();

        private Builder() {
        }

        public final Builder setType(MapType type) {
            this.type = requireNonNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        public final Builder setPosition(GeoLocation position) {
            this.position = requireNonNull(position, "position");
            initBits &= ~INIT_BIT_POSITION;
            return this;
        }

        public final Builder setZoom(int zoom) {
            this.zoom = zoom;
            initBits &= ~INIT_BIT_ZOOM;
            return this;
        }

        public final Builder setTraffic(boolean traffic) {
            this.traffic = traffic;
            initBits &= ~INIT_BIT_TRAFFIC;
            return this;
        }

        /**
         * Replaces rather than appends: the list is cleared first, then filled from the argument.
         */
        public final Builder setPlaces(Iterable<? extends Location> places) {
            this.places.clear();
            return addPlaces(places);
        }

        /**
         * Appends in iteration order and keeps duplicates. A null element throws
         * NullPointerException, and any elements added before it stay in the builder.
         */
        public final Builder addPlaces(Iterable<? extends Location> places) {
            for (Location element : places) {
                this.places.add(requireNonNull(element, "places element"));
            }
            return this;
        }

        public final Builder setTrackers(Iterable<? extends Location> trackers) {
            this.trackers.clear();
            return addTrackers(trackers);
        }

        public final Builder addTrackers(Iterable<? extends Location> trackers) {
            for (Location element : trackers) {
                this.trackers.add(requireNonNull(element, "trackers element"));
            }
            return this;
        }

        /**
         * Each call builds a new model. Because the constructor copies the lists, the builder can
         * keep changing afterwards without affecting models already built.
         */
        public MapWidgetViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(requiredAttributesMessage());
            }
            return new MapWidgetViewModel(this);
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            if ((initBits & INIT_BIT_POSITION) != 0) attributes.add("position");
            if ((initBits & INIT_BIT_ZOOM) != 0) attributes.add("zoom");
            if ((initBits & INIT_BIT_TRAFFIC) != 0) attributes.add("traffic");
            return "Cannot build MapWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }

    private static <T> T requireNonNull(T object, String label) {
        if (object == null) {
            throw new NullPointerException(label);
        }
        return object;
    }

    // With clone set, larger lists are copied instead of wrapped.
    private static <T> List<T> unmodifiableCopy(boolean clone, List<T> elements) {
        // Called here with clone true, so lists of two or more are always copied. Sizes 0 and 1
        // use the shared empty list or a singleton, neither of which refers to the builder's list.
        switch (elements.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(elements.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<T>(elements));
                }
                if (elements instanceof ArrayList<?>) {
                    ((ArrayList<?>) elements).trimToSize();
                }
                return Collections.unmodifiableList(elements);
        }
    }
}
