package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Single piece of weather information with its type, value, unit and extra data
 */
@ParametersAreNonnullByDefault
@Immutable
public final class WeatherElements extends WeatherElementBase {

    /**
     * Every field is final and set only in the constructors; the with* methods return new
     * instances.
     */
    private final WeatherElementType type;
    @Nullable
    private final Number value;
    private final Unit unit;
    @Nullable
    private final Object extra;
    private final Icon icon;

    /**
     * The public path: type and unit are required, while value and extra may be null.
     */
    private WeatherElements(WeatherElementType type, @Nullable Number value, Unit unit, @Nullable Object extra) {
        this.type = requireNonNull(type, "type");
        this.value = value;
        this.unit = requireNonNull(unit, "unit");
        this.extra = extra;
        // Must come after type is assigned. super.getIcon() calls the overridden getType(), which
        // would still return null before that.
        this.icon = requireNonNull(super.getIcon(), "icon");
    }

    /**
     * The copy path runs no null checks on type or unit. withType, withUnit and build check them
     * before calling.
     */
    private WeatherElements(WeatherElements original, WeatherElementType type, @Nullable Number value, Unit unit, @Nullable Object extra) {
        this.type = type;
        this.value = value;
        this.unit = unit;
        this.extra = extra;
        // The icon is recomputed from the new type, so withType also changes the icon.
        this.icon = requireNonNull(super.getIcon(), "icon");
    }

    @Override
    public WeatherElementType getType() {
        return type;
    }

    @Nullable
    public Number getValue() {
        return value;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    public Unit getUnit() {
        return unit;
    }

    @Nullable
    public Object getExtra() {
        return extra;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WeatherElementBase#getType() type} attribute.
     * A value strict build step.
     *
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final WeatherElements withType(WeatherElementType value) {
        // Enum constants are singletons, so an identity check is enough to skip the copy.
        if (this.type == value) return this;
        // Checked after the identity test. this.type is never null, so a null argument always
        // reaches this check and fails.
        WeatherElementType newValue = requireNonNull(value, "type");
        return new WeatherElements(this, newValue, this.value, this.unit, this.extra);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WeatherElements#getValue() value} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for value (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final WeatherElements withValue(@Nullable Number value) {
        // Identity, not equals, so an equal number in a different box still produces a copy that
        // equals the original.
        if (this.value == value) return this;
        // extra is carried over unchanged; there is no with method for it.
        return new WeatherElements(this, this.type, value, this.unit, this.extra);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WeatherElements#getUnit() unit} attribute.
     * A value strict build step.
     *
     * @param value A new value for unit
     * @return A modified copy of the {@code this} object
     */
    public final WeatherElements withUnit(Unit value) {
        if (this.unit == value) return this;
        Unit newValue = requireNonNull(value, "unit");
        return new WeatherElements(this, this.type, this.value, newValue, this.extra);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        //noinspection SimplifiableIfStatement
        if (!(other instanceof WeatherElements)) return false;
        return equalsFields((WeatherElements) other);
    }

    private boolean equalsFields(WeatherElements other) {
        // The icon is derived from the type, so it always agrees when the types agree.
        return type.equals(other.type)
               && equalValues(value, other.value)
               && icon.equals(other.icon)
               && unit.equals(other.unit)
               && equalValues(extra, other.extra);
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order type, value, icon, unit, extra, each step as h * 33 + x;
        // changing the order changes every hash.
        int hspec = 172192 + type.hashCode() + 5381;
        hspec = ((hspec << 5) + hspec) + hashOf(value);
        hspec = ((hspec << 5) + hspec) + icon.hashCode();
        hspec = ((hspec << 5) + hspec) + unit.hashCode();
        return ((hspec << 5) + hspec) + hashOf(extra);
    }

    @Override
    public String toString() {
        // Prints as "WeatherElement{...}", not by the class name.
        return "WeatherElement{"
               + "type=" + type
               + ", value=" + value
               + ", icon=" + icon
               + ", unit=" + unit
               + ", extra=" + extra
               + "}";
    }

    /**
     * Construct new immutable {@code WeatherElements} instance.
     *
     * @param type  See {@link WeatherElements#getType() type}
     * @param value See {@link WeatherElements#getValue() value}
     * @param unit  See {@link WeatherElements#getUnit() unit}
     * @param extra See {@link WeatherElements#getExtra() extra}
     */
    public static WeatherElements of(WeatherElementType type, @Nullable Number value, Unit unit,
                                     @Nullable Object extra) {
        // The only public way to set extra. The builder has no setter for it, so built instances
        // always have a null extra.
        return new WeatherElements(type, value, unit, extra);
    }

    /**
     * Construct a mutable builder for a {@code WeatherElements} instance.
     *
     * @return A new {@code WeatherElements} builder
     * @see WeatherElements
     */
    public static WeatherElementBuilder builder() {
        return new WeatherElementBuilder();
    }

    private static <T> T requireNonNull(T obj, String paramName) {
        if (obj == null)
            throw new NullPointerException(paramName);
        return obj;
    }

    private static int hashOf(Object obj) {
        return (obj != null) ? obj.hashCode() : 0;
    }

    private static boolean equalValues(Object obj, Object other) {
        return (obj == other) || (obj != null && obj.equals(other));
    }

    /**
     * Builds instances of type {@link WeatherElements}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     *
     * @see WeatherElements
     */
    @NotThreadSafe
    public static final class WeatherElementBuilder {
        /**
         * Bit flags for the required attributes. The initial value 0x3 means both type and unit
         * are still missing.
         */
        private static final long INIT_BIT_TYPE = 0x1L;
        private static final long INIT_BIT_UNIT = 0x2L;
        private long initBits = 0x3L;

        @Nullable
        private WeatherElementType type;
        @Nullable
        private Number value;
        @Nullable
        private Unit unit;
        @Nullable
        private Object extra;

        private WeatherElementBuilder() {
        }

        /**
         * Initializes the value for the {@link WeatherElementBase#getType() type} attribute.
         *
         * @param type The value for type
         * @return {@code this} builder for use in a chained invocation
         */
        public final WeatherElementBuilder setType(WeatherElementType type) {
            this.type = requireNonNull(type, "type");
            // Clears the type bit. Calling the setter again is allowed, and the last value wins.
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link WeatherElements#getValue() value} attribute.
         *
         * @param value The value for value (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final WeatherElementBuilder setValue(@Nullable Number value) {
            // value is optional, so it has no init bit and stays null unless set.
            this.value = value;
            return this;
        }

        /**
         * Initializes the value for the {@link WeatherElements#getUnit() unit} attribute.
         *
         * @param unit The value for unit
         * @return {@code this} builder for use in a chained invocation
         */
        public final WeatherElementBuilder setUnit(Unit unit) {
            this.unit = requireNonNull(unit, "unit");
            // Clears the unit bit; build() succeeds only once both bits are clear.
            initBits &= ~INIT_BIT_UNIT;
            return this;
        }

        /**
         * Builds a new {@link WeatherElements WeatherElements}.
         *
         * @return An immutable instance of WeatherElement
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public WeatherElements build() {
            // A nonzero value means type, unit, or both were never set.
            if (this.initBits != 0) {
                throw new IllegalStateException(this.missingAttributes());
            }
            // The copy constructor ignores the original, so null is passed here. The init bits
            // ensure type and unit are not null.
            return new WeatherElements(null, this.type, this.value, this.unit, this.extra);
        }

        private String missingAttributes() {
            List<String> attributes = new ArrayList<>();
            if ((this.initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            // If neither attribute is set, the message ends with "[type, unit]".
            if ((this.initBits & INIT_BIT_UNIT) != 0) attributes.add("unit");
            return "Cannot build WeatherElement, some of required attributes are not set " + attributes;
        }
    }
}
