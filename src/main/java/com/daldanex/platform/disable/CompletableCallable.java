/*
 * Adapts a BehaviorRelay into a Callable that returns the relay's current value each time it is
 * called, or null if the relay holds none yet.
 */
package com.daldanex.platform.disable;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.concurrent.Callable;

final class CompletableCallable implements Callable {
    private final BehaviorRelay subject;

    private CompletableCallable(final BehaviorRelay subject) {
        this.subject = subject;
    }

    static Callable wrap(final BehaviorRelay subject) {
        return new CompletableCallable(subject);
    }

    @Override
    public Object call() {
        return subject.getValue();
    }
}
