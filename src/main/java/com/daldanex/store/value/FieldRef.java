/*
 * Pairs a Value2 with an HttpHeaders collection so that callers can read the value and look up
 * header entries by name.
 */
package com.daldanex.store.value;

import com.daldanex.model.HttpHeaders;

public final class FieldRef {
    private final Value2 value;
    private final HttpHeaders field;

    private FieldRef(Value2 value, HttpHeaders field) {
        this.value = value;
        this.field = field;
    }

    public static FieldRef of(Value2 value, HttpHeaders field) {
        return new FieldRef(value, field);
    }

    public Value2 getValue() {
        return value;
    }

    /**
     * Lower-cases the name with Locale.US before calling field.get, so "Content-Type" is looked up
     * as "content-type". The parameter shadows the value field.
     */
    public String format(String value) {
        return field.get(value.toLowerCase(java.util.Locale.US));
    }
}
