package com.daldanex;

import static com.daldanex.DashboardJobsTest.get;
import static com.daldanex.Screens.actions;
import static com.daldanex.Screens.click;
import static com.daldanex.Screens.drawer;
import static com.daldanex.Screens.open;
import static com.daldanex.Screens.start;
import static com.daldanex.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.daldanex.app.presentation.configmess.ConfigMessActivity;
import com.daldanex.app.presentation.logs.LogsActivity;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.main.NavigationView;
import com.daldanex.beta.R;
import com.daldanex.common.Log;
import com.daldanex.common.Logger;
import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.HubType;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.repository.RepositoryFacade;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, support, logs, the config-errors viewer and demo mode (jobs 9, 22, 29, 30, 34). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSupportScreensTest {

    @Test
    public void settingsAreStoredAndApplied() {
        LauncherActivity main = start(LauncherActivity.class);
        drawer(main, R.id.navigation_settings);
        assertTrue(texts(main).containsAll(Arrays.asList("Keep the screen on", "Use as home app", "Demo mode")));

        row(main, "Keep the screen on");
        row(main, "Use as home app");
        row(main, "Screen saver timeout");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("1 minute", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppStartTest.runFor(1000);

        Config config = actions().getConfig().execute().blockingGet();
        assertTrue(config.getAlwaysAwake());
        assertTrue(config.getAllowAsHomeApp());
        assertEquals(Integer.valueOf(60000), config.getScreenSaverTimeout());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(texts(main).contains("1 minute"));
    }

    @Test
    public void demoModeMovesTheDemoItemsAndListsTheDemoDashboardsUntilItIsSwitchedOff() throws Exception {
        // The demo items' timers (5-30 s) run on the computation scheduler: here on a clock the test moves.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            LauncherActivity main = start(LauncherActivity.class);
            RepositoryFacade store = WidgetJobsTest.store(actions());
            seedDemo(store);
            drawer(main, R.id.navigation_settings);
            Menu drawer = ((NavigationView) main.findViewById(R.id.app_navigation)).getMenu();

            row(main, "Demo mode");
            for (int i = 0; i < 20 && demoItems(store).stream().anyMatch(item -> item.getAttributes().isEmpty()); i++) {
                advance(clock, 30);
            }
            GeoLocation john = get(store.getItem("z-demo-platform.coordinates-john"))
                    .getValue(ItemAttribute.LOCATION_COORDINATES);
            assertTrue(john.getLatitude() > 40.783435 && john.getLatitude() < 40.795435);
            assertNotNull(get(store.getItem("z-demo-platform.switch-light-ambient")).getValue(ItemAttribute.SWITCH_STATE));
            assertTrue(drawer.findItem(R.id.navigation_demo).isVisible());
            assertEquals("Tour", drawer.findItem(R.id.navigation_demo).getSubMenu().getItem(0).getTitle().toString());

            row(main, "Demo mode");
            assertFalse(get(actions().getConfig().execute()).getDemoMode());
            Set<Item> before = demoItems(store);
            advance(clock, 30);
            assertEquals(before, demoItems(store));
            assertFalse(drawer.findItem(R.id.navigation_demo).isVisible());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** The demo seed (not in the source) as stored: the demo platform, the items its sync moves, a demo dashboard. */
    private static void seedDemo(RepositoryFacade store) {
        get(actions().savePlatform(ImmutablePlatform.builder().setId("z-demo-platform").setName("Demo")
                .setType(HubType.DEMO).setUrl("http://localhost").setDemo(true).setSync(true).build()).execute());
        Map<String, ItemType> items = Map.of("sensor-motion-living-room", ItemType.BINARY_SENSOR,
                "switch-light-ambient", ItemType.SWITCH, "switch-light-bedroom", ItemType.SWITCH,
                "switch-light-living-room", ItemType.SWITCH, "power-current", ItemType.ENERGY,
                "coordinates-john", ItemType.LOCATION);
        items.forEach((id, type) -> get(store.saveItem(Item.builder().setId("z-demo-platform." + id).setName(id)
                .setDeviceType(type.toString()).setExternalId(id).setPlatformId("z-demo-platform").setType(type)
                .setDemo(true).build())));
        Dashboard tour = get(actions().createDashboard("Tour").execute());
        get(store.saveDashboard(Dashboard.builder().from(tour).demo(true).build()));
    }

    private static Set<Item> demoItems(RepositoryFacade store) {
        return new HashSet<>(get(store.getItemList("z-demo-platform")));
    }

    /** Moves the clock on, off the main thread as the app's timers run, and lets the work it starts finish. */
    private static void advance(TestScheduler clock, long seconds) {
        DashboardJobsTest.run(Completable.fromAction(() -> clock.advanceTimeBy(seconds, TimeUnit.SECONDS)));
        AppStartTest.runFor(500);
    }

    /** A tap on the settings row with this title. */
    private static void row(LauncherActivity main, String title) {
        RecyclerView list = ((PreferenceFragmentCompat) Screens.content(main)).getListView();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppStartTest.runFor(100);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (texts(row).contains(title)) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void supportShowsTheVersionAndAfterTwentyTapsTheLogsColouredByLevel() {
        LauncherActivity main = start(LauncherActivity.class);
        drawer(main, R.id.navigation_support);
        assertTrue(texts(main).contains("1.0 Beta 5 (1249)"));
        assertFalse(texts(main).contains("Logs"));

        click(main.findViewById(R.id.support_community));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://community.example"), browser.getData());

        for (int tap = 0; tap < 20; tap++) {
            main.findViewById(R.id.support_version).performClick();
            AppStartTest.runFor(100);
        }
        AppStartTest.runFor(500);
        assertTrue(actions().getConfig().execute().blockingGet().getDeveloperMode());
        assertTrue(texts(main).containsAll(Arrays.asList("Logs", "Test crash")));

        click(main.findViewById(R.id.support_logs));
        LogsActivity logs = open(LogsActivity.class).get();
        RecyclerView list = logs.findViewById(R.id.logs_recycler);
        List<Logger.LogRecord> records = Flowable.fromPublisher(Log.logger.observeRecords()).toList().blockingGet();
        assertEquals(records.get(0).message, messageAt(list, 0).getText().toString());
        assertEquals(color(R.color.log_debug), colorOf(list, records, android.util.Log.DEBUG));
        assertEquals(color(R.color.log_warning), colorOf(list, records, android.util.Log.WARN));
    }

    private static int colorOf(RecyclerView list, List<Logger.LogRecord> records, int level) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).level == level) {
                return messageAt(list, i).getCurrentTextColor();
            }
        }
        throw new AssertionError("no record of level " + level);
    }

    private static TextView messageAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppStartTest.runFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.logs_message_text);
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void theMistakesOfAnImportedDashboardArePaged() {
        LauncherActivity main = start(LauncherActivity.class);
        ImmutablePlatform hub = actions().savePlatform(ImmutablePlatform.builder()
                .setName("Home").setType(HubType.HASS).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        actions().importPlatformConfig(hub.getId(), "{\"dashboards\":{\"main\":{\"rows\":12,\"columns\":14,\"pages\":["
                + "{\"label\":\"Hall\",\"widgets\":[{\"type\":\"nonsense\",\"position\":\"0,0,1,1\"}]}]}}}")
                .execute().blockingGet();
        AppStartTest.runFor(500);
        Screens.openDashboard(main, "Hall");
        assertTrue(texts(main).contains("The dashboard could not be loaded"));

        click(main.findViewById(R.id.dashboard_error_button));
        ConfigMessActivity errors = open(ConfigMessActivity.class).get();
        assertEquals(hub.getId() + "-dashboard-main", errors.getIntent().getStringExtra("dashboardId"));
        assertTrue(errors.getIntent().hasExtra("pageIndex"));
        ViewPager pager = errors.findViewById(R.id.config_mess_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(pager.getChildAt(0)).contains("Dashboard cannot have more than 10 rows"));
        assertTrue(texts(pager.getChildAt(1)).contains("Dashboard cannot have more than 10 columns"));
        assertEquals(View.VISIBLE, errors.findViewById(R.id.config_mess_pager_indicator).getVisibility());

        click(errors.findViewById(R.id.config_mess_close_button));
        assertTrue(errors.isFinishing());
    }
}
