/*
 * Abstract Immutables value type whose getValueType() comes from the property's value class and,
 * being auxiliary, is left out of equality.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class BindingBase {

    public abstract WidgetProperty getProperty();

    @Value.Derived
    @Value.Auxiliary
    public Class<?> getValueType() {
        return getProperty().getValueClass();
    }
}
