/*
 * Rounds a Double to the nearest Integer with Math.round, so 2.5 gives 3; a null input throws on
 * unboxing.
 */
package com.daldanex.a.d.converter;

final class DecimalIntegerConverter extends AbstractConverter<Double, Integer> {
    
    DecimalIntegerConverter() {
        super(Double.class, Integer.class);
    }
    
    
    @Override
    public Integer convert(Double decimalValue) {
        return (int) Math.round(decimalValue);
    }
    
}
