/*
 * Splits into at most three comma parts and rounds the third if present, otherwise the first, so
 * "10,20,30.6" gives 31 and "42.4" gives 42.
 */
package com.daldanex.a.d.converter;

final class CsvComponentToInt extends AbstractConverter<String, Integer> {

    CsvComponentToInt() {
        super(String.class, Integer.class);
    }

    @Override
    public Integer convert(String source) {

        String[] color = source.split(",",3);
        int component = color.length == 3 ? 2 : 0;

        return (int)Math.round(Double.parseDouble(color[component]));
    }
}
