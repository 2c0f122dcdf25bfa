/*
 * Rounds a Double to the nearest Integer exactly as the decimal-to-integer converter does: 49.5
 * gives 50, and a null input throws on unboxing.
 */
package com.daldanex.a.d.converter;

final class DecimalPercentageConverter extends AbstractConverter<Double, Integer> {
    
    DecimalPercentageConverter() {
        super(Double.class, Integer.class);
    }
    
    
    @Override
    public Integer convert(Double decimalValue) {
        return (int) Math.round(decimalValue);
    }
    
}
