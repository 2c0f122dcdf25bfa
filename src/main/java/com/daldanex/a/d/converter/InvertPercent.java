/*
 * Mirrors a percent with 100 - x, so 30 gives 70, while 120 gives -20.
 */
package com.daldanex.a.d.converter;

final class InvertPercent extends AbstractConverter<Integer, Integer> {
    InvertPercent()
    {
        super(Integer.class, Integer.class);
    }

    @Override
    public Integer convert(Integer source) {
        return 100 - source;
    }
}
