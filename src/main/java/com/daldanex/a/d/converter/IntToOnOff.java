/*
 * Positive integers map to the ON switch state's value; zero and negatives map to OFF's value.
 */
package com.daldanex.a.d.converter;

import com.daldanex.model.SwitchState;

final class IntToOnOff extends AbstractConverter<Integer, String> {
    IntToOnOff() {
        super(Integer.class, String.class);
    }

    @Override
    public String convert(Integer source) {
        return (source > 0 ? SwitchState.ON : SwitchState.OFF).getValue();
    }
}
