/*
 * Returns true only when the text exactly equals the ON switch state's value; a null input throws.
 */
package com.daldanex.a.d.converter;

import com.daldanex.model.SwitchState;

final class OnStringToBoolean extends AbstractConverter<String, Boolean> {
    OnStringToBoolean() {
        super(String.class, Boolean.class);
    }

    @Override
    public Boolean convert(String source) {
        return source.equals(SwitchState.ON.getValue());
    }
}
