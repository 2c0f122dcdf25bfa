/*
 * Splits on commas and drops trailing empty fields, so "a,b,," gives [a, b].
 */
package com.daldanex.a.d.converter;

final class StringToCsvArray extends AbstractConverter<String, String[]> {
    StringToCsvArray() {
        super(String.class, String[].class);
    }

    @Override
    public String[] convert(String source) {
        return source.split(",");
    }
}
