/*
 * Parses as a double and drops the fraction toward zero, so "2.9" gives 2 and "-2.9" gives -2.
 */
package com.daldanex.a.d.converter;

final class StringToTruncatedInt extends AbstractConverter<String, Integer> {
    StringToTruncatedInt() {
        super(String.class, Integer.class);
    }

    @Override
    public Integer convert(String source) {
        return (int)Double.parseDouble(source);
    }
}
