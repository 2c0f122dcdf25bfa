/*
 * Parses the text with Double.parseDouble; surrounding whitespace is accepted, and other extra
 * characters throw.
 */
package com.daldanex.a.d.converter;

final class StringToDouble extends AbstractConverter<String, Double> {
    StringToDouble() {
        super(String.class, Double.class);
    }

    @Override
    public Double convert(String source) {
        return Double.parseDouble(source);
    }
}
