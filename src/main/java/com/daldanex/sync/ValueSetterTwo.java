/*
 * Consumer that sets the retries of the Preferences passed to create from each value it receives;
 * a value that is not an Integer throws ClassCastException, and null throws NullPointerException
 * on unboxing.
 */
package com.daldanex.sync;

import com.daldanex.config.Preferences;

final class ValueSetterTwo implements io.reactivex.functions.Consumer {
    private final Preferences target;

    private ValueSetterTwo(Preferences target) {
        this.target = target;
    }

    static io.reactivex.functions.Consumer create(Preferences target) {
        return new ValueSetterTwo(target);
    }

    @Override
    public void accept(Object value) {
        target.setRetries(((Integer) value).intValue());
    }
}
