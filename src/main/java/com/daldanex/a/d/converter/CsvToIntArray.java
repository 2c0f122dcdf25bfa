/*
 * Parses comma-separated numbers into a rounded three-element integer array. Two values get a
 * third of 100, and a single value becomes the third with zeros before it.
 */
package com.daldanex.a.d.converter;

final class CsvToIntArray extends AbstractConverter<String, Integer[]> {
    CsvToIntArray() {
        super(String.class, Integer[].class);
    }

    @Override
    public Integer[] convert(String source) {

        // Limit -1 keeps trailing empty fields, so "1,2," has three parts and the empty third
        // throws NumberFormatException.
        String[] color = source.split(",",-1);
        int r,g,b;

        if (color.length >= 2) {
            r = parseRoundedInt(color[0]);
            g = parseRoundedInt(color[1]);
            b = color.length >= 3 ? parseRoundedInt(color[2]) : 100;
        }
        else {
            r = 0;
            g = 0;
            // A single value lands in the last slot, e.g. "75.6" gives [0, 0, 76].
            b = (int)Math.round(Double.parseDouble(color[0]));
        }

        return new Integer[] {r, g, b};
    }

    private int parseRoundedInt(String string)
    {
        return (int)Math.round(Double.parseDouble(string));
    }
}
