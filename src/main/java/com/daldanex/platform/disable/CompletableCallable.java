package com.daldanex.platform.disable;

import com.c.a.b_2;

import java.util.concurrent.Callable;

/**
 * Adapts the subject to Callable; each call() asks the subject again, so nothing is cached here.
 */
final class CompletableCallable implements Callable {
    private final b_2 subject;

    private CompletableCallable(final b_2 subject) {
        this.subject = subject;
    }

    static Callable wrap(final b_2 subject) {
        return new CompletableCallable(subject);
    }

    @Override
    public Object call() {
        return subject.b();
    }
}
