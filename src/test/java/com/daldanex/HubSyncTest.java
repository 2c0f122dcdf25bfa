/*
 * Adds hub platforms through the action factory and leaves the rest to the app's background sync,
 * checking the outcome through stored items, sync records and logs. Each test gets a new hub
 * process, and the @Before points Wink's push origin at it. waitUntil runs the app in 100 ms steps
 * until a condition holds, while fixed runFor calls show that something does not happen. Item ids
 * are a platform id, a dot and a hub entity id, and hubValue reads the value the hub reported
 * rather than one a widget wants.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldanex.commands.ActionFactory;
import com.daldanex.common.Logger.LogRecord;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.HubType;
import com.daldanex.model.Image;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightType;
import com.daldanex.model.SwitchState;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Background sync against the hub stand-in: a platform is added, the sync coordinator App started picks it up,
 * loads its items, follows the hub's changes and sends the changes made on widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class HubSyncTest {

    private static final HubType[] HUB_TYPES = {HubType.HASS, HubType.OPENHAB, HubType.DOMOTICZ, HubType.VERA, HubType.WINK};
    /**
     * Request body naming the coffee maker switch for the hub's turn_on and turn_off services.
     */
    private static final String COFFEE_MAKER = "{\"entity_id\": \"switch.coffee_maker\"}";

    @Rule
    public final HubStandInProcess hub = new HubStandInProcess();

    private final ActionFactory actions = ((App) RuntimeEnvironment.getApplication()).actionFactory.get();

    @Before
    public void pointWinkPushChannelAtStandIn() {
        // Rules start before @Before methods run, so the hub is already up and url() already has
        // its port here.
        System.setProperty("pubnub.origin", hub.url());
    }

    private ImmutablePlatform addPlatform(HubType type) {
        // Sync is on so that the background sync picks the platform up; blockingGet returns the
        // saved platform with its id.
        return actions.savePlatform(ImmutablePlatform.builder().setType(type).setName(type.name()).setUrl(hub.url())
                .setLogoUrl("test-token").setSync(true).build()).execute().blockingGet();
    }

    private Item item(String id) {
        // Loading a missing item fails with a RuntimeException, which is mapped to null so tests
        // can wait for an item to appear or check that it is gone.
        try {
            return actions.loadItem(id).execute().blockingGet();
        } catch (RuntimeException missing) {
            return null;
        }
    }

    /** The state of an item's attribute as the hub last reported it. */
    private Object hubValue(String itemId, ItemAttribute<?> attribute) {
        Item item = item(itemId);
        // true selects the hub's reported value, and a missing item gives null rather than
        // failing.
        return item == null ? null : item.valueFor(attribute, true).getValue();
    }

    /** Runs the app until the condition holds, at most 20 s. */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // 200 steps of 100 ms give the 20 s limit; the condition is checked before each step, so
        // one that already holds costs no app time.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            AppStartTest.runFor(100);
        }
        fail("Timed out waiting for: " + what);
    }

    @Test
    public void lightOfEveryHubTypeLoadsAndIsSwitchedOffFromItsWidget() throws Exception {
        for (HubType type : HUB_TYPES) {
            addPlatform(type);
        }
        List<String> lights = new ArrayList<>();
        // The list is refilled on each poll, so it ends with exactly one id per platform once
        // every hub's living room light is stored.
        waitUntil("every hub's items", () -> {
            lights.clear();
            for (Item item : actions.items().execute().blockingGet()) {
                if (item.getName().equals("Living Room Light")) {
                    lights.add(item.getId());
                }
            }
            return lights.size() == HUB_TYPES.length;
        });
        for (String light : lights) {
            // Every hub starts with its light on.
            assertEquals(LightBinaryState.of(SwitchState.ON), hubValue(light, ItemAttribute.LIGHT_STATE));
            Widget widget = Widget.builder().id("widget-" + light).type(WidgetGroup.LIGHT).build()
                    .with(WidgetProperties.lightType, LightType.SWITCH);
            actions.save(widget).execute().blockingGet();
            actions.bind(light, widget.getId(), WidgetProperties.lightState).execute().blockingGet();
            actions.watchWidget(widget.getId()).execute().subscribe();
        }
        // Half a second of app time after the widgets are saved, bound and watched, before any
        // toggle.
        AppStartTest.runFor(500);
        for (String light : lights) {
            actions.toggleLight("widget-" + light).getCompletable().blockingAwait();
        }
        // The hub reports the light off only after it got the command.
        for (String light : lights) {
            waitUntil(light + " off at the hub",
                    () -> LightBinaryState.of(SwitchState.OFF).equals(hubValue(light, ItemAttribute.LIGHT_STATE)));
        }
    }

    @Test
    public void droppedStreamIsRecordedAndSyncResumesWhenTheHubIsBack() throws Exception {
        String platformId = addPlatform(HubType.HASS).getId();
        String coffee = platformId + ".switch.coffee_maker";
        // The switch starts off at the hub, so this waits for the first load.
        waitUntil("items", () -> hubValue(coffee, ItemAttribute.SWITCH_STATE) == SwitchState.OFF);

        hub.stop();
        // Only an error recorded for this platform's sync counts.
        waitUntil("sync error", () -> {
            for (ImmutablePlatformSync sync : actions.syncItems().execute().blockingGet()) {
                if (sync.getPlatformId().equals(platformId) && sync.getError() != null) {
                    return true;
                }
            }
            return false;
        });
        hub.start();
        // A change made after the restart can reach the app only once its sync has connected
        // again.
        hub.post("/api/services/switch/turn_on", COFFEE_MAKER);
        waitUntil("hub change after the retry", () -> hubValue(coffee, ItemAttribute.SWITCH_STATE) == SwitchState.ON);
    }

    @Test
    public void missingDashboardsFileIsNotFoundAndTheHubsFileIsImported() throws Exception {
        String platformId = addPlatform(HubType.HASS).getId();
        // Without --dashboard the hub serves no dashboards file; the sync logs it as not found,
        // and the next assertion checks that no dashboard was imported.
        waitUntil("404 on the dashboards file", () -> {
            for (LogRecord record : actions.getLogs().execute().blockingFirst()) {
                if (record.message.contains("Platform external config has not been found")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(actions.dashboardItems().execute().blockingGet().isEmpty());

        Path file = Files.createTempFile("daldanex", ".json");
        // One dashboard, keyed main, with 4 rows and 6 columns and a page labelled Hub holding a
        // clock.
        Files.writeString(file, "{\"dashboards\": {\"main\": {\"rows\": 4, \"columns\": 6,"
                + " \"pages\": [{\"label\": \"Hub\", \"widgets\": [{\"type\": \"clock\", \"position\": \"0,0,2,1\"}]}]}}}");
        hub.stop();
        // After the restart the hub serves this file; its dashboard is imported under the platform
        // id followed by "-dashboard-main".
        hub.start("--dashboard", file.toString());
        waitUntil("imported dashboard", () -> {
            for (Dashboard dashboard : actions.dashboardItems().execute().blockingGet()) {
                if (dashboard.getId().equals(platformId + "-dashboard-main")) {
                    return dashboard.pages().get(0).getName().equals("Hub");
                }
            }
            return false;
        });
    }

    @Test
    public void disabledPlatformStopsSyncingEnabledResumesAndDeletedLosesItsItems() throws Exception {
        String platformId = addPlatform(HubType.HASS).getId();
        String coffee = platformId + ".switch.coffee_maker";
        waitUntil("items", () -> hubValue(coffee, ItemAttribute.SWITCH_STATE) == SwitchState.OFF);

        actions.disable(platformId).execute().blockingGet();
        // Fixed waits here show that something does not happen: after 1.5 s the stored switch is
        // still off though the hub turned it on.
        AppStartTest.runFor(500);
        hub.post("/api/services/switch/turn_on", COFFEE_MAKER);
        AppStartTest.runFor(1500);
        assertEquals(SwitchState.OFF, hubValue(coffee, ItemAttribute.SWITCH_STATE));

        actions.enable(platformId).execute().blockingGet();
        // Enabling again picks up the change the hub made while the platform was disabled.
        waitUntil("sync after enabling", () -> hubValue(coffee, ItemAttribute.SWITCH_STATE) == SwitchState.ON);

        actions.delete(platformId).execute().blockingGet();
        // Checked right after the delete, before any app time passes: the platform's items are
        // already gone.
        assertNull(item(coffee));
        hub.post("/api/services/switch/turn_off", COFFEE_MAKER);
        AppStartTest.runFor(1500);
        // A later change at the hub does not bring the deleted item back.
        assertNull(item(coffee));
    }

    @Test
    public void syncWaitsForConnectivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the first sync attempt must load nothing while offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String coffee = addPlatform(HubType.HASS).getId() + ".switch.coffee_maker";
        AppStartTest.runFor(1500);
        assertNull(item(coffee));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, as the system sends it: a sync that retries after a failed first attempt listens again and gets it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("items once online", () -> item(coffee) != null);
    }
}
