/*
 * Parses each string with Double.parseDouble into a same-length array; one unparsable entry throws
 * NumberFormatException, and nothing is returned.
 */
package com.daldanex.a.d.converter;

final class StringArrayToDoubleArray extends AbstractConverter<String[], Double[]> {
    StringArrayToDoubleArray()
    {
        super(String[].class, Double[].class);
    }

    @Override
    public Double[] convert(String[] source) {

        Double[] result = new Double[source.length];

        for (int i = 0; i < source.length; i++) {
            result[i] = Double.parseDouble(source[i]);
        }

        return result;
    }
}
