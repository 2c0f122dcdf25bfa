/*
 * Converts each element to its decimal string, keeping length and order. A null element becomes
 * the text "null" because the Integer resolves to String.valueOf(Object).
 */
package com.daldanex.a.d.converter;

final class IntArrayToStringArray extends AbstractConverter<Integer[], String[]> {
    IntArrayToStringArray()
    {
        super(Integer[].class, String[].class);
    }

    @Override
    public String[] convert(Integer[] source) {

        String[] result = new String[source.length];

        for (int i = 0; i < source.length; i++) {
            result[i] = String.valueOf(source[i]);
        }

        return result;
    }
}
