/*
 * Lists the value types an item can hold, pairing each text label with the Java class that carries
 * it; toString returns the label, and fromLabel hands a label to an EnumLookup over all constants.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum PlatformItemValueType {
    INTEGER("integer", java.lang.Integer.class),
    /**
     * Decimal values are carried as Double.
     */
    DECIMAL("decimal", java.lang.Double.class),
    BOOLEAN("boolean", java.lang.Boolean.class),
    STRING("string", java.lang.String.class);

    private static final EnumLookup<PlatformItemValueType> LOOKUP = new EnumLookup<>(PlatformItemValueType.values());

    private final String label;
    private final Class<?> javaType;

    PlatformItemValueType(String label, Class<?> javaType) {
        this.label = label;
        this.javaType = javaType;
    }

    public Class<?> getJavaType() {
        return javaType;
    }

    public static PlatformItemValueType fromLabel(String label) {
        return LOOKUP.lookup(label);
    }

    @Override
    public String toString() {
        return label;
    }
}
