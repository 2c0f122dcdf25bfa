/*
 * Wraps a StreamSource as a Callable that returns target.getSource() each time it is called,
 * deferring the read until invocation.
 */
package com.daldanex.app.data;

import com.daldanex.app.remote.stream.StreamSource;

import java.util.concurrent.Callable;

final class ServiceCallable implements Callable {

    private final StreamSource target;

    private ServiceCallable(StreamSource target) {
        this.target = target;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    static Callable of(StreamSource target) {
        return new ServiceCallable(target);
    }

    @Override
    public Object call() {
        return target.getSource();
    }

}
