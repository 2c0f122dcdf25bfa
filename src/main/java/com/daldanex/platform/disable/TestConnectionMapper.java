/*
 * RxJava Function that returns a copy of the stored connection info with the received
 * ConnectionStatus set. TestPlatformConnection uses it to turn a check result into its reply.
 * Other input types throw ClassCastException.
 */
package com.daldanex.platform.disable;

import io.reactivex.functions.Function;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.PlatformConnectionInfo;

final class TestConnectionMapper implements Function {

    private final PlatformConnectionInfo config;

    private TestConnectionMapper(PlatformConnectionInfo config) {
        this.config = config;
    }

    static Function create(PlatformConnectionInfo config) {
        return new TestConnectionMapper(config);
    }

    @Override
    public Object apply(Object input) {
        return config.withStatus((ConnectionStatus) input);
    }

}
