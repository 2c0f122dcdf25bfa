/*
 * Joins the first three elements with commas, so [1, 2, 3] gives "1,2,3"; any later elements are
 * dropped.
 */
package com.daldanex.a.d.converter;

final class IntArrayToCsv extends AbstractConverter<Integer[], String> {
    IntArrayToCsv()
    {
        super(Integer[].class, String.class);
    }

    @Override
    public String convert(Integer[] source) {
        return source[0] + "," + source[1] + "," + source[2];
    }
}
