/*
 * Rounds each element of a Double array to the nearest Integer, in a new array of the same length.
 */
package com.daldanex.a.d.converter;

final class DecimalArrayToIntegerArrayConverter extends AbstractConverter<Double[], Integer[]> {
    
    DecimalArrayToIntegerArrayConverter() {
        super(Double[].class, Integer[].class);
    }
    
    
    @Override
    public Integer[] convert(Double[] decimalArray) {
        Integer[] integerArray = new Integer[decimalArray.length];
        
        // Math.round breaks ties upward: 2.5 gives 3 and -2.5 gives -2. A null element throws on
        // unboxing.
        for (int i = 0; i < decimalArray.length; i++)
            integerArray[i] = (int) Math.round(decimalArray[i]);
        
        return integerArray;
    }
    
}
