/*
 * Returns 100 when the text exactly equals the ON state's value, and 0 for anything else.
 */
package com.daldanex.a.d.converter;

import com.daldanex.model.SwitchState;

final class OnStringToPercent extends AbstractConverter<String, Integer> {
    OnStringToPercent() {
        super(String.class, Integer.class);
    }

    @Override
    public Integer convert(String source) {
        return source.equals(SwitchState.ON.getValue()) ? 100 : 0;
    }
}
