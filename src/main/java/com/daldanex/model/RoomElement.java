package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable room element whose valueType and actionable flag are derived from its type and stored
 * alongside it.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class RoomElement extends RoomElementBase {
    private final EntityType type;
    private final Icon icon;
    @Nullable
    private final Object state;
    private final Class<?> valueType;
    private final boolean actionable;

    /**
     * type must be assigned before the lazy values are read, because deriving them calls getType.
     */
    private RoomElement(final EntityType type, final Icon icon, @Nullable final Object state) {
        this.type = checkNotNull(type, "type");
        this.icon = checkNotNull(icon, "icon");
        this.state = state;
        this.valueType = lazyValues.getValueType();
        this.actionable = lazyValues.isActionable();
        // Clearing the helper makes later getters return the stored fields.
        this.lazyValues = null;
    }

    /**
     * Callers have already null-checked the arguments; original is not read, and derived values
     * are recomputed for the new type.
     */
    private RoomElement(final RoomElement original, final EntityType type, final Icon icon, @Nullable final Object state) {
        this.type = type;
        this.icon = icon;
        this.state = state;
        this.valueType = lazyValues.getValueType();
        this.actionable = lazyValues.isActionable();
        this.lazyValues = null;
    }

    /**
     * Computes each derived attribute once during construction. State 0 means not computed, -1 in
     * progress, 1 done.
     */
    private final class LazyAttributes {

        private Class<?> valueType;

        private int valueTypeState;

        private boolean actionable;

        private int actionableState;

        Class<?> getValueType() {
            // Re-entry while a value is still being computed means two derivations depend on each
            // other, so it fails.
            if (valueTypeState == -1) {
                throw new IllegalStateException(cycleMessage());
            }
            if (valueTypeState == 0) {
                valueTypeState = -1;
                this.valueType = checkNotNull(RoomElement.super.getValueType(), "valueType");
                valueTypeState = 1;
            }
            return this.valueType;
        }

        boolean isActionable() {
            if (actionableState == -1) {
                throw new IllegalStateException(cycleMessage());
            }
            if (actionableState == 0) {
                actionableState = -1;
                this.actionable = RoomElement.super.isActionable();
                actionableState = 1;
            }
            return this.actionable;
        }

        private String cycleMessage() {
            final List<String> attributes = new ArrayList<>();
            if (valueTypeState == -1) attributes.add("valueType");
            if (actionableState == -1) attributes.add("actionable");
            return "Cannot build RoomElement, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Field initializers run before the constructor body, so the helper already exists when
     * constructors derive values.
     */
    private transient volatile LazyAttributes lazyValues = new LazyAttributes();

    @Override
    public EntityType getType() {
        return type;
    }

    public Icon getIcon() {
        return icon;
    }

    @Nullable
    public Object getState() {
        return state;
    }

    @Override
    public Class<?> getValueType() {
        // Reads the field once into a local; null means construction has finished and the stored
        // field is final.
        final LazyAttributes lazy = this.lazyValues;
        return lazy != null ? lazy.getValueType() : this.valueType;
    }

    @Override
    public boolean isActionable() {
        final LazyAttributes lazy = this.lazyValues;
        return lazy != null ? lazy.isActionable() : this.actionable;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RoomElementBase#getType() type} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final RoomElement withType(final EntityType value) {
        // Reference comparison: a distinct but equal type still produces a new copy.
        if (this.type == value) return this;
        final EntityType newValue = checkNotNull(value, "type");
        return new RoomElement(this, newValue, this.icon, this.state);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RoomElement#getIcon() icon} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for icon
     * @return A modified copy of the {@code this} object
     */
    public final RoomElement withIcon(final Icon value) {
        if (this.icon == value) return this;
        final Icon newValue = checkNotNull(value, "icon");
        return new RoomElement(this, this.type, newValue, this.state);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RoomElement#getState() state} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for state
     * @return A modified copy of the {@code this} object
     */
    public final RoomElement withState(@Nullable final Object value) {
        // Reference comparison: an equal but distinct state still produces a copy; null state is
        // allowed.
        if (this.state == value) return this;
        return new RoomElement(this, this.type, this.icon, value);
    }

    /**
     * This instance is equal to all instances of {@code RoomElement} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        return this == o || o instanceof RoomElement && equalTo((RoomElement) o);
    }

    private boolean equalTo(final RoomElement other) {
        // state may be null on either side; the other attributes are never null after
        // construction.
        return type.equals(other.type)
                && icon.equals(other.icon)
                && nullSafeEquals(state, other.state)
                && valueType.equals(other.valueType)
                && actionable == other.actionable;
    }

    /**
     * Computes a hash code from attributes: {@code type}, {@code icon}, {@code state}, {@code valueType},
     * {@code actionable}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + type.hashCode();
        h += (h << 5) + icon.hashCode();
        h += (h << 5) + nullableHashCode(state);
        h += (h << 5) + valueType.hashCode();
        // 1231 and 1237 are the same values Boolean.hashCode returns for true and false.
        h += (h << 5) + (actionable ? 1231 : 1237);
        return h;
    }

    /**
     * Prints the immutable value {@code RoomElement} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "RoomElement{" +
                "type=" + type +
                ", icon=" + icon +
                ", state=" + state +
                ", valueType=" + valueType +
                ", actionable=" + actionable +
                "}";
    }

    /**
     * Construct a new immutable {@code RoomElement} instance.
     *
     * @param type  The value for the {@code type} attribute
     * @param icon  The value for the {@code icon} attribute
     * @param state The value for the {@code state} attribute
     * @return An immutable RoomElement instance
     */
    public static RoomElement of(final EntityType type, final Icon icon, @Nullable final Object state) {
        return new RoomElement(type, icon, state);
    }

    /**
     * Utility method to throw NullPointerException with {@code name} as its message
     * when {@code t} is null.
     * Otherwise, returns {@code t}.
     *
     * @param t    object to null check
     * @param name name to be present in NullPointerException message
     * @param <T>  type of the object to check
     * @return {@code t} if it's not null
     */
    private static <T> T checkNotNull(@Nullable final T t, final String name) {
        if (t == null) {
            throw new NullPointerException(name);
        }
        return t;
    }

    private static int nullableHashCode(@Nullable final Object nullableObject) {
        return nullableObject != null ? nullableObject.hashCode() : 0;
    }

    private static boolean nullSafeEquals(@Nullable final Object o1, @Nullable final Object o2) {
        // Two nulls count as equal; a null never equals a non-null.
        return o1 == o2 || o1 != null && o1.equals(o2);
    }
}
