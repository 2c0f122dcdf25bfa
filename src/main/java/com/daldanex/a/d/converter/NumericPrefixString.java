/*
 * Keeps only a leading signed decimal number, so "21.5 °C" gives "21.5" and "-3.x" gives "-3".
 * Text not starting with digits, such as ".5", returns "0.0".
 */
package com.daldanex.a.d.converter;

final class NumericPrefixString extends AbstractConverter<String, String> {
    NumericPrefixString()
    {
        super(String.class, String.class);
    }

    @Override
    public String convert(String source) {
        if (source.matches("^([+-]?\\d+(\\.\\d+)?).*$")) {
            return source.replaceAll("^([+-]?\\d+(\\.\\d+)?).*$", "$1");
        }
        else {
            return String.valueOf(0.0);
        }
    }
}
