package com.daldanex.platform.disable;

import com.c.a.b_2;

import java.util.concurrent.Callable;

final class ConnectionCallable implements Callable {

    private final b_2 optional;

    private ConnectionCallable(b_2 optional) {
        this.optional = optional;
    }

    static Callable create(b_2 optional) {
        return new ConnectionCallable(optional);
    }

    /**
     * Reads optional.b() on every call, so it sees values stored after creation.
     */
    @Override
    public Object call() {
        return optional.b();
    }

}
