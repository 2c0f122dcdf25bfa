/*
 * Function that turns an incoming number into the held config's withDatabaseVersion result, so a
 * stream of version numbers maps to configs.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.config3.Config;

final class BuildNumberMapper implements Function {

    private final Config config;

    private BuildNumberMapper(Config config) {
        this.config = config;
    }

    static Function of(Config config) {
        return new BuildNumberMapper(config);
    }

    @Override
    public Object apply(Object o) {
        // The input must be an Integer; the cast unboxes it, and any other type throws
        // ClassCastException.
        return config.withDatabaseVersion((int) o);
    }
}
