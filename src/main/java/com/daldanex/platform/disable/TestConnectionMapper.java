package com.daldanex.platform.disable;

import b.b.e.h;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.PlatformConnectionInfo;

/**
 * Copies the config with the given status via withStatus. Input other than a ConnectionStatus
 * fails the cast.
 */
final class TestConnectionMapper implements h {

    private final PlatformConnectionInfo config;

    private TestConnectionMapper(PlatformConnectionInfo config) {
        this.config = config;
    }

    static h create(PlatformConnectionInfo config) {
        return new TestConnectionMapper(config);
    }

    @Override
    public Object a(Object input) {
        return config.withStatus((ConnectionStatus) input);
    }

}
