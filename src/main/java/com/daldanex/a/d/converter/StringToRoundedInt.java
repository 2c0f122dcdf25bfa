/*
 * Parses as a double and rounds half up, so "2.5" gives 3 and "-2.5" gives -2.
 */
package com.daldanex.a.d.converter;

final class StringToRoundedInt extends AbstractConverter<String, Integer> {
    StringToRoundedInt() {
        super(String.class, Integer.class);
    }

    @Override
    public Integer convert(String source) {
        return (int)Math.round(Double.parseDouble(source));
    }
}
