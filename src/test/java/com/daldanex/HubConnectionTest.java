/*
 * Runs the platform editor's connection check against a fresh local hub process for each of four
 * hub types, and asserts the status each check returns. The check helper builds the connection
 * info for one type, URL and password, runs the action and blocks until its result arrives, so
 * every assertion sees a finished check. The password "secret" should verify, "wrong" should be
 * refused, and a URL on port 1 of the loopback address should give a network error.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;

import com.daldanex.commands.ActionFactory;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HubType;
import com.daldanex.model.PlatformConnectionInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platform editor's connection test (test-platform-connection) per hub type against the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HubConnectionTest {

    /**
     * A new hub process is started before each test and destroyed after it, and url() gives its
     * port.
     */
    @Rule
    public final HubStandInProcess hub = new HubStandInProcess();

    private final ActionFactory actions = ((App) RuntimeEnvironment.getApplication()).actionFactory.get();

    /** The editor's connection check, without the 2.6 s the editor keeps its test step on screen. */
    private ConnectionStatus check(HubType type, String url, String password) {
        PlatformConnectionInfo info = PlatformConnectionInfo.builder()
                .setType(type).setUrl(url).setUsername("test").setPassword(password).build();
        // blockingGet waits for the check's single result, so the status is final when it is
        // returned.
        return actions.checkConnection(info, 0).execute().blockingGet().getStatus();
    }

    @Test
    public void everyHubTypeVerifiesWithGoodCredentials() {
        for (HubType type : new HubType[] {HubType.HASS, HubType.OPENHAB, HubType.DOMOTICZ, HubType.VERA}) {
            assertEquals(type.name(), ConnectionStatus.VERIFIED, check(type, hub.url(), "secret"));
        }
    }

    @Test
    public void wrongPasswordIsAnAuthErrorAndBadUrlANetworkError() {
        for (HubType type : new HubType[] {HubType.HASS, HubType.OPENHAB, HubType.DOMOTICZ, HubType.VERA}) {
            assertEquals(type.name(), ConnectionStatus.AUTH_ERROR, check(type, hub.url(), "wrong"));
            // Both failures are checked for each type, and type.name() in the message tells which
            // hub failed.
            assertEquals(type.name(), ConnectionStatus.NETWORK_ERROR, check(type, "http://127.0.0.1:1", "secret"));
        }
    }
}
