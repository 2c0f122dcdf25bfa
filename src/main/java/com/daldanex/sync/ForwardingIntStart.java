/*
 * An RxJava Consumer that passes each value it receives to Preferences.setLimit. The value must be
 * an Integer, or the cast throws ClassCastException.
 */
package com.daldanex.sync;

import io.reactivex.functions.Consumer;

import com.daldanex.config.Preferences;

final class ForwardingIntStart implements Consumer {

    private final Preferences target;

    private ForwardingIntStart(Preferences target) {
        this.target = target;
    }

    static Consumer of(Preferences target) {
        return new ForwardingIntStart(target);
    }

    @Override
    public void accept(Object i) {
        target.setLimit((Integer) i);
    }
}
