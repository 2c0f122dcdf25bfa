/*
 * Immutable model for one picker row: its id, name, label and icon, an optional formatted value,
 * and the owning platform's name and icon. Instances come only from the nested Builder. Each
 * setter clears one bit in a mask, and build checks that mask before it calls the private
 * constructor. equals, hashCode and toString cover all seven fields, and value is the only one
 * compared and hashed null-safely.
 */
package com.daldanex.itempicker;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class ItemPickerItemViewModel extends AbstractItemPickerItem {

    private final String id;
    private final String name;
    private final String label;
    private final Icon icon;
    @Nullable
    private final String value;
    private final String platformName;
    private final Icon platformIcon;

    private ItemPickerItemViewModel(Builder builder) {
        id = builder.id;
        name = builder.name;
        label = builder.label;
        icon = builder.icon;
        value = builder.value;
        platformName = builder.platformName;
        platformIcon = builder.platformIcon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Icon getIcon() {
        return icon;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public String getPlatformName() {
        return platformName;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ItemPickerItemViewModel && equalTo((ItemPickerItemViewModel) another);
    }

    private boolean equalTo(ItemPickerItemViewModel another) {
        // Every field except value is non-null after build, so plain equals is enough for them;
        // value may be null and goes through nullSafeEquals.
        return id.equals(another.id)
                && name.equals(another.name)
                && label.equals(another.label)
                && icon.equals(another.icon)
                && nullSafeEquals(value, another.value)
                && platformName.equals(another.platformName)
                && platformIcon.equals(another.platformIcon);
    }

    @Override
    public int hashCode() {
        // Each step adds h shifted left by 5 (h*32) plus the field hash, so h becomes 33*h + hash
        // and overflow simply wraps. The first step, for example, gives 5381*33 + id.hashCode() =
        // 177573 + id.hashCode(). Field order matters, so reordering the lines changes every hash.
        int h = 5381;
        h += (h << 5) + id.hashCode();
        h += (h << 5) + name.hashCode();
        h += (h << 5) + label.hashCode();
        h += (h << 5) + icon.hashCode();
        h += (h << 5) + hashCodeOf(value);
        h += (h << 5) + platformName.hashCode();
        h += (h << 5) + platformIcon.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ItemPickerItemViewModel{id=" + id + ", name=" + name + ", label=" + label + ", icon=" + icon
                + ", value=" + value + ", platformName=" + platformName + ", platformIcon=" + platformIcon + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The setters call this so that a null required field fails at once, with the field's name as
     * the message.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Returns 0 for null, which keeps hashCode consistent with nullSafeEquals treating two nulls
     * as equal.
     */
    private static int hashCodeOf(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    /**
     * True for the same reference, including two nulls; otherwise it delegates to first.equals,
     * and it is false when only first is null.
     */
    private static boolean nullSafeEquals(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Mutable, single-threaded builder whose fields stay null until set. Bits of initBits: id 1,
     * name 2, label 4, icon 8, platformName 0x10, platformIcon 0x20, so the start value 63 marks
     * all six fields as missing.
     */
    @NotThreadSafe
    static final class Builder {
        @Nullable
        private String id;
        @Nullable
        private String name;
        @Nullable
        private String label;
        @Nullable
        private Icon icon;
        @Nullable
        private String value;
        @Nullable
        private String platformName;
        @Nullable
        private Icon platformIcon;
        // One bit per required attribute that has not been set yet
        private long initBits = 63L;

        private Builder() {
        }

        public final Builder setId(String id) {
            this.id = requireNonNull(id, "id");
            // Setting a field again keeps the last value and clears the same bit again without
            // effect.
            initBits &= ~1L;
            return this;
        }

        public final Builder setName(String name) {
            this.name = requireNonNull(name, "name");
            initBits &= ~2L;
            return this;
        }

        public final Builder setLabel(String label) {
            this.label = requireNonNull(label, "label");
            initBits &= ~4L;
            return this;
        }

        public final Builder setIcon(Icon icon) {
            this.icon = requireNonNull(icon, "icon");
            initBits &= ~8L;
            return this;
        }

        /**
         * value is optional: it has no bit, accepts null and never blocks build.
         */
        public final Builder setValue(@Nullable String value) {
            this.value = value;
            return this;
        }

        public final Builder setPlatformName(String platformName) {
            this.platformName = requireNonNull(platformName, "platformName");
            initBits &= ~0x10L;
            return this;
        }

        public final Builder setPlatformIcon(Icon platformIcon) {
            this.platformIcon = requireNonNull(platformIcon, "platformIcon");
            initBits &= ~0x20L;
            return this;
        }

        /**
         * Example: with only id and name set, initBits is 63 & ~1 & ~2 = 60, so build throws and
         * names label, icon, platformName and platformIcon.
         */
        public ItemPickerItemViewModel build() {
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ItemPickerItemViewModel(this);
        }

        /**
         * Tests the bits in setter order, so the message lists the missing fields in declaration
         * order.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("id");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("name");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("label");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("icon");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("platformName");
            }
            if ((initBits & 0x20L) != 0L) {
                attributes.add("platformIcon");
            }
            return "Cannot build ItemPickerItemViewModel, some of required attributes are not set " + attributes;
        }
    }

}
