/*
 * An RxJava Consumer that passes each value it receives to Preferences.setPriority. The value must
 * be an Integer, or the cast throws ClassCastException.
 */
package com.daldanex.sync;

import io.reactivex.functions.Consumer;

import com.daldanex.config.Preferences;

final class ForwardingIntStop implements Consumer {

    private final Preferences target;

    private ForwardingIntStop(Preferences target) {
        this.target = target;
    }

    static Consumer of(Preferences target) {
        return new ForwardingIntStop(target);
    }

    @Override
    public void accept(Object i) {
        target.setPriority((Integer) i);
    }
}
