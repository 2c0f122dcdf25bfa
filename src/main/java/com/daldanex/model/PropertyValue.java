/*
 * Built by WidgetProperty's withValue, withValueAndTag and withValueHolder through the
 * package-private constructor; matches tests the property alone.
 */
package com.daldanex.model;

import java.util.Objects;

/**
 * Pairs a widget property with its value container
 */
public final class PropertyValue<ValueType> {
    private final WidgetProperty property;
    private final TimedValue<ValueType> value;

    PropertyValue(WidgetProperty property, TimedValue<ValueType> value) {
        this.property = property;
        this.value = value;
    }

    public WidgetProperty getProperty() {
        return property;
    }

    public TimedValue<ValueType> getValue() {
        return value;
    }

    public final boolean matches(WidgetProperty property) {
        return Objects.equals(this.property, property);
    }

    /**
     * The value is ignored here: properties compare by ID, so pairs for one property with
     * different values are equal and a set holds only one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyValue && Objects.equals(property, ((PropertyValue) o).property);
    }

    @Override
    public int hashCode() {
        return property.hashCode();
    }

    @Override
    public String toString() {
        return property.toString() + " = " + value;
    }
}
