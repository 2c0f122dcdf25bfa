/*
 * Tries a connection to a platform and emits the given connection info with the resulting status.
 * lazySingle registers an API entry under the key platform-test, built from the URL, credentials
 * and headers. It then picks the client check that matches the platform type. createSingle maps
 * the status onto the config and holds the result until at least timeoutMillis have passed.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.api.client.DomoticzClient;
import com.daldanex.api.client.HassClient;
import com.daldanex.api.client.OpenHabClient;
import com.daldanex.api.client.HttpDomoticzClient;
import com.daldanex.model.ApiAuth;
import com.daldanex.model.ApiInfo;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.HubType;
import com.daldanex.model.PlatformConnectionInfo;
import com.daldanex.model.Uri2;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.concurrent.TimeUnit;

public class TestPlatformConnection extends BaseSingleUseCase<PlatformConnectionInfo> {

    private final PlatformConnectionInfo config;
    private final long timeoutMillis;

    public TestPlatformConnection(PlatformConnectionInfo config, long timeoutMillis, UseCaseDependencies dependencies) {
        super("test-platform-connection", dependencies);
        this.config = config;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    protected Single<PlatformConnectionInfo> createSingle() {
        // zipWith makes the reply wait for the timer as well as the check. A check answering in 50
        // ms with timeoutMillis 1000 emits at 1000 ms, while a slower check emits when it answers.
        // The timer sets a minimum delay, not a cutoff.
        return lazySingle()
                .map(TestConnectionMapper.create(config))
                .toObservable()
                .zipWith(Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS), (config, tick) -> config)
                .singleOrError();
    }

    private Single<ConnectionStatus> lazySingle() {
        // This registration runs while createSingle assembles the chain, before anyone subscribes.
        // Every client lookup in the switch reads the same platform-test entry.
        clients.storeApiInfo("platform-test", ApiInfo.builder()
                .setUri(Uri2.of(config.getUrl()))
                .setBaseHeaders(headers())
                .setAuthorization(ApiAuth.of(config.getUsername(), config.getPassword()))
                .build());
        // An unsupported type throws right here, during assembly, rather than arriving as a Single
        // error.
        switch (config.getType()) {
            case DOMOTICZ:
                return clients.single(clients.getEntity("platform-test"), HttpDomoticzClient::verify);
            case HASS:
                return clients.single(clients.getEntityById("platform-test"), HassClient::checkStatus);
            case OPENHAB:
                return clients.single(clients.openhab("platform-test"), OpenHabClient::checkStatus);
            case VERA:
                return clients.single(clients.domoticzClient("platform-test"), DomoticzClient::verify);
            default:
                throw new RuntimeException("Unsupported platform type:" + config.getType());
        }
    }

    private HttpHeaders headers() {
        // For HASS, a password with a null or empty username goes into an x-ha-access header. For
        // example, an empty username with password p sends that header, while any other
        // combination or platform type sends no base headers.
        if (config.getType() == HubType.HASS) {
            String username = config.getUsername();
            String password = config.getPassword();
            if (password != null && (username == null || username.isEmpty())) {
                return HttpHeaders.builder().put("x-ha-access", password).build();
            }
        }
        return HttpHeaders.empty();
    }

}
