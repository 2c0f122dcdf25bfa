package com.daldanex.a.d.converter;

/**
 * Joins the parts with commas, the reverse of StringToCsvArray.
 */
final class StringArrayToString extends AbstractConverter<String[], String> {
    StringArrayToString() {
        super(String[].class, String.class);
    }

    @Override
    public String convert(String[] source) {
        return String.join(",", source);
    }
}
