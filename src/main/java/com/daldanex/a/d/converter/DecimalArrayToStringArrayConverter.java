/*
 * Turns each Double element into its String.valueOf text, in a new array of equal length.
 */
package com.daldanex.a.d.converter;

final class DecimalArrayToStringArrayConverter extends AbstractConverter<Double[], String[]> {
    
    DecimalArrayToStringArrayConverter() {
        super(Double[].class, String[].class);
    }
    
    
    @Override
    public String[] convert(Double[] decimalArray) {
        String[] stringArray = new String[decimalArray.length];
        
        // Elements are passed as objects, so 1.0 gives "1.0", 1e7 gives "1.0E7" and null gives
        // "null".
        for (int i = 0; i < decimalArray.length; i++)
            stringArray[i] = String.valueOf(decimalArray[i]);
        
        return stringArray;
    }
    
}
