/*
 * Immutable row for the platform list, built only through its Builder, which refuses null values
 * and refuses to build until all six attributes are set. The caller does not set the icon: the
 * constructor derives it once from the type through ViewModelBase and caches it. equals, hashCode
 * and toString cover all seven fields.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.model.HubType;
import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;
import com.daldanex.model.Uri2;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class PlatformViewModel extends ViewModelBase {

    /**
     * Position of the platform in the model's unfiltered platform list, not the displayed row
     * position.
     */
    private final int index;
    private final Translatable name;
    private final HubType type;
    private final Uri2 uri;
    private final boolean syncEnabled;
    private final Translatable syncStatus;
    private final Icon icon;

    private PlatformViewModel(Builder builder) {
        index = builder.index;
        name = builder.name;
        type = builder.type;
        uri = builder.uri;
        syncEnabled = builder.syncEnabled;
        syncStatus = builder.syncStatus;
        // Must stay after the type assignment: getDerivedIcon calls getSectionKeyExtractor, which
        // returns type, so running it earlier would call getIcon on null.
        icon = requireNonNull(super.getDerivedIcon(), "icon");
    }

    public int getIndex() {
        return index;
    }

    public Translatable getName() {
        return name;
    }

    /**
     * The platform type serves as the section key and is what the icon derives from.
     */
    @Override
    public HubType getSectionKeyExtractor() {
        return type;
    }

    public Uri2 getUri() {
        return uri;
    }

    /**
     * Returns the value cached at construction instead of deriving it again.
     */
    @Override
    public Icon getDerivedIcon() {
        return icon;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public Translatable getSyncStatus() {
        return syncStatus;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof PlatformViewModel && equalTo((PlatformViewModel) another);
    }

    private boolean equalTo(PlatformViewModel another) {
        return index == another.index
                && name.equals(another.name)
                && type.equals(another.type)
                && uri.equals(another.uri)
                && icon.equals(another.icon)
                && syncEnabled == another.syncEnabled
                && syncStatus.equals(another.syncStatus);
    }

    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + value, starting from 5381, with int overflow wrapping
        // silently; for index 0 the first step gives 5381 * 33 = 177573.
        int h = 5381;
        h += (h << 5) + index;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + type.hashCode();
        h += (h << 5) + uri.hashCode();
        h += (h << 5) + icon.hashCode();
        // Same constants as Boolean.hashCode.
        h += (h << 5) + (syncEnabled ? 1231 : 1237);
        h += (h << 5) + syncStatus.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "PlatformViewModel{index=" + index
                + ", name=" + name
                + ", type=" + type
                + ", uri=" + uri
                + ", icon=" + icon
                + ", syncEnabled=" + syncEnabled
                + ", syncStatus=" + syncStatus
                + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws NullPointerException whose message is the attribute name, so a failing setter names
     * the field.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    @NotThreadSafe
    static final class Builder {

        private int index;
        @Nullable
        private Translatable name;
        @Nullable
        private HubType type;
        @Nullable
        private Uri2 uri;
        private boolean syncEnabled;
        @Nullable
        private Translatable syncStatus;
        // Each set bit marks a required attribute that has not been set yet
        private long initBits = 63L;

        private Builder() {
        }

        public final Builder setIndex(int index) {
            this.index = index;
            // Bits 1, 2, 4, 8, 0x10 and 0x20 stand for index, name, type, uri, syncEnabled and
            // syncStatus; clearing is idempotent, so setting a value twice only overwrites it.
            initBits &= ~1L;
            return this;
        }

        public final Builder setName(Translatable name) {
            // Rejects null before clearing the bit, so a failed call leaves the attribute still
            // counted as missing.
            this.name = PlatformViewModel.requireNonNull(name, "name");
            initBits &= ~2L;
            return this;
        }

        public final Builder setType(HubType type) {
            this.type = PlatformViewModel.requireNonNull(type, "type");
            initBits &= ~4L;
            return this;
        }

        public final Builder setUri(Uri2 uri) {
            this.uri = PlatformViewModel.requireNonNull(uri, "uri");
            initBits &= ~8L;
            return this;
        }

        public final Builder setSyncEnabled(boolean syncEnabled) {
            this.syncEnabled = syncEnabled;
            initBits &= ~0x10L;
            return this;
        }

        public final Builder setSyncStatus(Translatable syncStatus) {
            this.syncStatus = PlatformViewModel.requireNonNull(syncStatus, "syncStatus");
            initBits &= ~0x20L;
            return this;
        }

        public PlatformViewModel build() {
            // Example: with only name and type set, initBits is 63 & ~2 & ~4 = 57, and the
            // exception lists index, uri, syncEnabled and syncStatus.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PlatformViewModel(this);
        }

        /**
         * Checks the bits in declaration order, so the message lists missing attributes in that
         * order.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("index");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("name");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("type");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("uri");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("syncEnabled");
            }
            if ((initBits & 0x20L) != 0L) {
                attributes.add("syncStatus");
            }
            return "Cannot build PlatformViewModel, some of required attributes are not set " + attributes;
        }

    }

}
