/*
 * Holds an immutable binding of a widget property to an item id and an optional item attribute. It
 * is made either with of(), which checks the arguments for null, or with the Builder, which checks
 * the required attributes at build(). Both paths cache the property's value class at construction,
 * and equality and hashing use the property, item id and attribute but not that derived class.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class WidgetBinding extends BindingBase {

    private final WidgetProperty property;
    private final String itemId;
    @Nullable
    private final ItemAttribute itemAttribute;
    /**
     * Cached from the superclass's getValueType(), which asks getProperty() for its value class;
     * the override of getValueType() returns this field.
     */
    private final Class<?> propertyValueType;

    private WidgetBinding(WidgetProperty property, String itemId, @Nullable ItemAttribute itemAttribute) {
        this.property = requireNonNull(property, "property");
        this.itemId = requireNonNull(itemId, "itemId");
        this.itemAttribute = itemAttribute;
        // Must run after property is assigned, because the superclass's getValueType() reads it
        // through the overridden getProperty().
        this.propertyValueType = requireNonNull(super.getValueType(), "propertyValueType");
    }

    // Used by the builder, whose setters have already checked the required attributes.
    private WidgetBinding(WidgetBinding original, WidgetProperty property, String itemId, @Nullable ItemAttribute itemAttribute) {
        this.property = property;
        this.itemId = itemId;
        this.itemAttribute = itemAttribute;
        this.propertyValueType = requireNonNull(super.getValueType(), "propertyValueType");
    }

    @Override
    public WidgetProperty getProperty() {
        return property;
    }

    @Override
    public Class<?> getValueType() {
        return propertyValueType;
    }

    public String getItemId() {
        return itemId;
    }

    @Nullable
    public ItemAttribute getItemAttribute() {
        return itemAttribute;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof WidgetBinding && isSameBinding((WidgetBinding) o);
    }

    /**
     * itemAttribute may be null on either side, so it goes through areEqual; propertyValueType is
     * left out because it follows from property.
     */
    private boolean isSameBinding(WidgetBinding proxy) {
        return this.property.equals(proxy.property)
            && this.itemId.equals(proxy.itemId)
            && areEqual(this.itemAttribute, proxy.itemAttribute);
    }

    @Override
    public int hashCode() {
        // Each later step adds hash << 5 to the running hash, multiplying it by 33, before adding
        // the next field's hash; int overflow wraps, and a null itemAttribute adds 0.
        int hash = 172192;
        hash += 5381 + property.hashCode();
        hash += (hash << 5) + itemId.hashCode();
        hash += (hash << 5) + hashOrZero(itemAttribute);
        return hash;
    }

    @Override
    public String toString() {
        return "WidgetBinding{"
            + "property=" + property
            + ", itemId=" + itemId
            + ", itemAttribute=" + itemAttribute
            + "}";
    }

    public static WidgetBinding of(WidgetProperty property, String itemId, @Nullable ItemAttribute attribute) {
        return new WidgetBinding(property, itemId, attribute);
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(name);
    }

    private static int hashOrZero(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    private static boolean areEqual(Object o1, Object o2) {
        // True for two nulls or the same reference; otherwise o1.equals(o2) is called only when o1
        // is non-null.
        return o1 == o2 || o1 != null && o1.equals(o2);
    }


    @NotThreadSafe
    public static final class Builder {
        private @Nullable WidgetProperty property;
        private @Nullable String itemId;
        private @Nullable ItemAttribute itemAttribute;
        /**
         * Bit 0x1 stands for property and 0x2 for itemId, and each setter clears its bit;
         * itemAttribute is optional and not tracked.
         */
        private long initBits = 0x3;

        private Builder() {}

        public final Builder setProperty(WidgetProperty property) {
            this.property = requireNonNull(property, "property");
            initBits &= ~0x1;
            return this;
        }

        public final Builder setItemId(String itemId) {
            this.itemId = requireNonNull(itemId, "itemId");
            initBits &= ~0x2;
            return this;
        }

        public final Builder setItemAttribute(@Nullable ItemAttribute itemAttribute) {
            this.itemAttribute = itemAttribute;
            return this;
        }

        public WidgetBinding build() {
            // Example: with only setProperty called, initBits is 0x2, so the message names just
            // itemId.
            if (initBits != 0) {
                throw new IllegalStateException(missingAttributes());
            }
            return new WidgetBinding(null, property, itemId, itemAttribute);
        }

        private String missingAttributes() {
            List<String> attrs = new ArrayList<>();
            if ((initBits & 0x1) != 0) {
                attrs.add("property");
            }
            if ((initBits & 0x2) != 0) {
                attrs.add("itemId");
            }
            return "Cannot build WidgetBinding, some of required attributes are not set " + attrs;
        }
    }
}
