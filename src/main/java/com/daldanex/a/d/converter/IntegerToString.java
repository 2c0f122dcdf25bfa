/*
 * Formats an Integer as decimal text; a null input yields the text "null".
 */
package com.daldanex.a.d.converter;

final class IntegerToString extends AbstractConverter<Integer, String> {
    IntegerToString() {
        super(Integer.class, String.class);
    }

    @Override
    public String convert(Integer source) {
        return String.valueOf(source);
    }
}
