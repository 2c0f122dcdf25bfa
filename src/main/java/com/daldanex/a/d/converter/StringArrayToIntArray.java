/*
 * Parses each entry as a double and truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2;
 * blank entries throw.
 */
package com.daldanex.a.d.converter;

final class StringArrayToIntArray extends AbstractConverter<String[], Integer[]> {
    StringArrayToIntArray()
    {
        super(String[].class, Integer[].class);
    }

    @Override
    public Integer[] convert(String[] source) {

        Integer[] result = new Integer[source.length];

        for (int i = 0; i < source.length; i++) {
            result[i] = (int)Double.parseDouble(source[i]);
        }

        return result;
    }
}
