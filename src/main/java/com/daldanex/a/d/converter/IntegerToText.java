/*
 * Renders an Integer with String.valueOf, so -5 becomes "-5" and null becomes "null".
 */
package com.daldanex.a.d.converter;

final class IntegerToText extends AbstractConverter<Integer, String> {
    IntegerToText()
    {
        super(Integer.class, String.class);
    }

    @Override
    public String convert(Integer integer) {
        return String.valueOf(integer);
    }
}
