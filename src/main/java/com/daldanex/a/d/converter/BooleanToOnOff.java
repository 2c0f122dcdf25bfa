/*
 * Maps true to the string "on" and false to "off"; a null input throws on unboxing.
 */
package com.daldanex.a.d.converter;

final class BooleanToOnOff extends AbstractConverter<Boolean, String> {
    BooleanToOnOff() {
        super(Boolean.class, String.class);
    }

    @Override
    public String convert(Boolean source) {
        return source ? "on" : "off";
    }
}
