/*
 * Immutable state of the platforms screen: the platform list, the sync records and the limit flag.
 * It is first created through the Builder, whose lists are copied so later builder changes do not
 * reach the model. After that it is replaced piece by piece through the with methods, which return
 * the same instance when nothing changes and otherwise a new model sharing the untouched lists.
 * Every stored list is unmodifiable and holds no nulls.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class PlatformsModel extends PlatformsModelBase {

    private final List<ImmutablePlatform> platforms;
    private final List<ImmutablePlatformSync> syncs;
    private final boolean limitReached;

    private PlatformsModel(Builder builder) {
        platforms = createUnmodifiableList(true, builder.platforms);
        syncs = createUnmodifiableList(true, builder.syncs);
        // optBits records an explicit value; without it the base default, false, is used.
        limitReached = builder.limitReachedIsSet() ? builder.limitReached : super.limitReached();
    }

    /**
     * Stores the lists as given; callers pass lists already made unmodifiable.
     */
    private PlatformsModel(
            List<ImmutablePlatform> platforms,
            List<ImmutablePlatformSync> syncs,
            boolean limitReached) {
        this.platforms = platforms;
        this.syncs = syncs;
        this.limitReached = limitReached;
    }

    @Override
    public List<ImmutablePlatform> getPlatforms() {
        return platforms;
    }

    public List<ImmutablePlatformSync> getSyncs() {
        return syncs;
    }

    @Override
    public boolean limitReached() {
        return limitReached;
    }

    public final PlatformsModel withPlatforms(Iterable<? extends ImmutablePlatform> elements) {
        // Identity check only: passing the model's own list returns this, while an equal but
        // distinct list still produces a new model.
        if (platforms == elements) {
            return this;
        }
        // The list from createSafeList is fresh, so it is wrapped without a second copy; a null
        // element throws NullPointerException with message "element".
        List<ImmutablePlatform> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new PlatformsModel(newValue, syncs, limitReached);
    }

    public final PlatformsModel withSyncs(Iterable<? extends ImmutablePlatformSync> elements) {
        if (syncs == elements) {
            return this;
        }
        List<ImmutablePlatformSync> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new PlatformsModel(platforms, newValue, limitReached);
    }

    public final PlatformsModel withLimitReached(boolean value) {
        if (limitReached == value) {
            return this;
        }
        return new PlatformsModel(platforms, syncs, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof PlatformsModel && equalTo((PlatformsModel) another);
    }

    private boolean equalTo(PlatformsModel another) {
        return platforms.equals(another.platforms)
                && syncs.equals(another.syncs)
                && limitReached == another.limitReached;
    }

    @Override
    public int hashCode() {
        // Same 33 * h + value scheme as PlatformViewModel, with list hashes from List.hashCode.
        int h = 5381;
        h += (h << 5) + platforms.hashCode();
        h += (h << 5) + syncs.hashCode();
        h += (h << 5) + (limitReached ? 1231 : 1237);
        return h;
    }

    @Override
    public String toString() {
        return "PlatformsModel{platforms=" + platforms
                + ", syncs=" + syncs
                + ", limitReached=" + limitReached
                + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    private static <T> List<T> createSafeList(
            Iterable<? extends T> iterable,
            boolean checkNulls,
            boolean skipNulls) {
        // Empty collections short-circuit to the shared empty list; other iterables are walked
        // even when they turn out empty.
        if (iterable instanceof Collection && ((Collection<?>) iterable).size() == 0) {
            return Collections.emptyList();
        }
        ArrayList<T> list = new ArrayList<>();
        for (T element : iterable) {
            // With skipNulls a null is dropped before the null check, so checkNulls only fires
            // when skipNulls is false.
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNulls) {
                requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Sizes 0 and 1 use the compact Collections forms; larger lists are copied when clone is
        // true, otherwise trimmed if they are ArrayLists and wrapped in place, so the caller must
        // not keep changing them.
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
                }
                if (list instanceof ArrayList) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    @NotThreadSafe
    static final class Builder {

        // Set bits mark optional attributes that were given explicitly
        private long optBits;
        private boolean limitReached;
        /**
         * Starts empty, so building without any set call gives empty lists.
         */
        private List<ImmutablePlatform> platforms = new ArrayList<>();
        private List<ImmutablePlatformSync> syncs = new ArrayList<>();

        private Builder() {
        }

        public final Builder setPlatforms(Iterable<? extends ImmutablePlatform> elements) {
            // Clears first, so a null element that throws partway leaves only the elements added
            // before it.
            platforms.clear();
            return addAllPlatforms(elements);
        }

        public final Builder addAllPlatforms(Iterable<? extends ImmutablePlatform> elements) {
            for (ImmutablePlatform element : elements) {
                platforms.add(PlatformsModel.requireNonNull(element, "platforms element"));
            }
            return this;
        }

        public final Builder setSyncs(Iterable<? extends ImmutablePlatformSync> elements) {
            syncs.clear();
            return addAllSyncs(elements);
        }

        public final Builder addAllSyncs(Iterable<? extends ImmutablePlatformSync> elements) {
            for (ImmutablePlatformSync element : elements) {
                syncs.add(PlatformsModel.requireNonNull(element, "syncs element"));
            }
            return this;
        }

        public PlatformsModel build() {
            return new PlatformsModel(this);
        }

        private boolean limitReachedIsSet() {
            return (optBits & 1L) != 0L;
        }

    }

}
