package com.daldanex.platform.disable;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.concurrent.Callable;

final class ConnectionCallable implements Callable {

    private final BehaviorRelay optional;

    private ConnectionCallable(BehaviorRelay optional) {
        this.optional = optional;
    }

    static Callable create(BehaviorRelay optional) {
        return new ConnectionCallable(optional);
    }

    /**
     * Reads optional.getValue() on every call, so it sees values stored after creation.
     */
    @Override
    public Object call() {
        return optional.getValue();
    }

}
