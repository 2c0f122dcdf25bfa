/*
 * An IdentityConverter over Double that adds no behaviour beyond passing Double.class up.
 */
package com.daldanex.a.d.converter;

final class DecimalFractionConverter extends IdentityConverter<Double> {
    
    DecimalFractionConverter() {
        super(Double.class);
    }
    
}
