/*
 * Base for converters whose source and result class match. convert returns the input itself, and
 * subclasses cannot override it.
 */
package com.daldanex.a.d.converter;

abstract class IdentityConverter<ValueType> extends AbstractConverter<ValueType, ValueType> {
    IdentityConverter(Class<ValueType> type) {
        super(type, type);
    }

    @Override
    final public ValueType convert(ValueType source) {
        return source;
    }
}
