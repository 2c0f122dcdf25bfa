/*
 * Renders a Double through String.valueOf(Object), so 0.5 gives "0.5" and a null input gives
 * "null".
 */
package com.daldanex.a.d.converter;

final class DecimalStringConverter extends AbstractConverter<Double, String> {
    
    DecimalStringConverter() {
        super(Double.class, String.class);
    }
    
    
    @Override
    public String convert(Double decimalValue) {
        return String.valueOf(decimalValue);
    }
    
}
