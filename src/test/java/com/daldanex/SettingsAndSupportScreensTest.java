/*
 * Drives the launcher activity the way a user would, through drawer entries and taps on settings
 * rows, and then checks what the app stored and showed: config values and the window flag, the
 * demo items in the repository and on the demo dashboard, the developer-mode log viewer, and the
 * paged config errors. The private helpers do the fiddly view work. row scrolls the preference
 * list until a row's view exists, shown climbs from a label to its widget, and messageAt reads a
 * log row. advance moves the replaced computation clock. The demo test must put back the
 * computation scheduler it replaces.
 */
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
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
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.HubType;
import com.daldanex.repository.RepositoryFacade;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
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

/** Settings, support, logs, the config-errors viewer and demo mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSupportScreensTest {

    @Test
    public void settingsAreStoredAndApplied() {
        // start runs setup and then 1500 ms of start-up work, so the drawer and its menu exist
        // before the first tap.
        LauncherActivity main = start(LauncherActivity.class);
        drawer(main, R.id.navigation_settings);
        assertTrue(texts(main).containsAll(Arrays.asList("Keep the screen on", "Use as home app", "Demo mode")));

        row(main, "Keep the screen on");
        row(main, "Use as home app");
        // This row opens an alert dialog with a list of choices. Item 1 is checked to be "1
        // minute" before it is picked, so the pick and the stored value below refer to the same
        // choice.
        row(main, "Screen saver timeout");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("1 minute", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // Lets the config write and its effect on the window land before the config is read back.
        AppStartTest.runFor(1000);

        Config config = actions().getConfig().execute().blockingGet();
        assertTrue(config.getAlwaysAwake());
        assertTrue(config.getAllowAsHomeApp());
        // One minute is 60 × 1000 = 60000 ms, so the timeout is stored in milliseconds.
        assertEquals(Integer.valueOf(60000), config.getScreenSaverTimeout());
        // Keeping the screen on must reach the live window as a flag, not only the stored config.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(texts(main).contains("1 minute"));
    }

    @Test
    public void demoModeBringsTheShippedDemoDashboardWhoseItemsMoveUntilItIsSwitchedOff() throws Exception {
        // The demo items' timers (5-30 s) run on the computation scheduler: here on a clock the test moves.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            LauncherActivity main = start(LauncherActivity.class);
            RepositoryFacade store = WidgetJobsTest.store(actions());
            drawer(main, R.id.navigation_settings);
            MenuItem demo = ((NavigationView) main.findViewById(R.id.app_navigation)).getMenu()
                    .findItem(R.id.navigation_demo);
            assertFalse(demo.isVisible());
            assertTrue(demoItems(store).isEmpty()); // nothing is written while demo mode is off

            row(main, "Demo mode");
            // Polls for up to 50 × 100 ms = 5 s until the Demo entry appears, which is the sign
            // that demo mode is applied. On a timeout the loop just ends and the assertions below
            // fail.
            for (int i = 0; i < 50 && !demo.isVisible(); i++) {
                AppStartTest.runFor(100);
            }
            Set<Item> seeded = demoItems(store);
            // Thirty seconds covers the longest demo timer, so every moving item fires at least
            // once.
            advance(clock, 30);
            // Collections.disjoint compares items by equals, so it holds only once no stored item
            // still equals its seeded snapshot. In other words, every seeded item has changed.
            for (int i = 0; i < 50 && !Collections.disjoint(seeded, demoItems(store)); i++) {
                AppStartTest.runFor(100);
            }
            // All six items the demo sync moves are seeded and moved: a missing one would have ended the sync.
            assertEquals(6, seeded.size());
            assertTrue(Collections.disjoint(seeded, demoItems(store)));

            row(main, "Demo mode");
            assertFalse(get(actions().getConfig().execute()).getDemoMode());
            Set<Item> before = demoItems(store);
            advance(clock, 30);
            // With demo mode off, moving the clock changes no stored item.
            assertEquals(before, demoItems(store));
            assertFalse(demo.isVisible());

            // On again (the seed is not written twice), the demo dashboard opens from the drawer's Demo entry.
            // Leaving a page with a map widget fails on this host (see the README), so the page is seen last.
            row(main, "Demo mode");
            for (int i = 0; i < 50 && !demo.isVisible(); i++) {
                AppStartTest.runFor(100);
            }
            // Switching on again leaves the store as it was after the first run, so no second seed
            // was written.
            assertEquals(before, demoItems(store));
            assertEquals(1, demo.getSubMenu().size());
            assertEquals("Tour", demo.getSubMenu().getItem(0).getTitle().toString());
            demo.getSubMenu().performIdentifierAction(demo.getSubMenu().getItem(0).getItemId(), 0);
            AppStartTest.runFor(1500);
            Map<String, Set<String>> shown = new HashMap<>();
            // Takes samples at 0, 5, …, 60 s, which is 13 readings, with the clock moved 5 s after
            // each. Every widget is therefore watched over a minute of demo time.
            for (int second = 0; second <= 60; second += 5) {
                for (String light : Arrays.asList("Ambient", "Bedroom", "Living room")) {
                    shown.computeIfAbsent(light, key -> new HashSet<>())
                            .add(shown(main, light, R.id.widget_switch_state_text));
                }
                shown.computeIfAbsent("Power", key -> new HashSet<>())
                        .add(shown(main, "Power", R.id.widget_value_state_text));
                advance(clock, 5);
            }
            assertTrue(shown.get("Ambient").containsAll(Arrays.asList("On", "Off")));
            assertTrue(shown.get("Bedroom").containsAll(Arrays.asList("On", "Off")));
            assertTrue(shown.get("Living room").containsAll(Arrays.asList("On", "Off")));
            // "Unknown" is dropped so that the check needs at least two real power values, not one
            // value plus the initial state.
            shown.get("Power").remove("Unknown");
            assertTrue(shown.get("Power").size() > 1);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** The text the widget with this label shows in its view with this id. */
    private static String shown(LauncherActivity main, String label, int id) {
        // The first view whose text matches the label is taken as the starting point.
        ArrayList<View> labels = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(labels, label, View.FIND_VIEWS_WITH_TEXT);
        View widget = labels.get(0);
        // Climbs to the nearest ancestor that holds a view with this id, which is the widget that
        // owns the label.
        while (widget.findViewById(id) == null) {
            widget = (View) widget.getParent();
        }
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static Set<Item> demoItems(RepositoryFacade store) {
        // The list is copied into a set, so each call is a snapshot that can be compared with
        // later ones.
        return new HashSet<>(get(store.getItemList("z-demo-platform")));
    }

    /** Moves the clock on, off the main thread as the app's timers run, and lets the work it starts finish. */
    private static void advance(TestScheduler clock, long seconds) {
        // The 500 ms that follow let the main-thread work started by the fired timers run.
        DashboardJobsTest.run(Completable.fromAction(() -> clock.advanceTimeBy(seconds, TimeUnit.SECONDS)));
        AppStartTest.runFor(500);
    }

    /** A tap on the settings row with this title. */
    private static void row(LauncherActivity main, String title) {
        // RecyclerView only binds rows near the visible area. Each position is scrolled to and
        // given 100 ms of layout before findViewHolderForAdapterPosition, which would otherwise
        // have no holder for it.
        RecyclerView list = ((PreferenceFragmentCompat) Screens.content(main)).getListView();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppStartTest.runFor(100);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // The first row whose texts include the title exactly is the one tapped.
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
        // The Logs entry stays hidden until developer mode is on.
        assertFalse(texts(main).contains("Logs"));

        click(main.findViewById(R.id.support_community));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://community.example"), browser.getData());

        // Twenty taps on the version switch on developer mode. performClick is called directly so
        // that each tap waits only 100 ms instead of click's 600 ms.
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
        // The logger's records are matched by index against the adapter positions of the logs
        // list. The test relies on both being in the same order.
        List<Logger.LogRecord> records = Flowable.fromPublisher(Log.logger.observeRecords()).toList().blockingGet();
        assertEquals(records.get(0).message, messageAt(list, 0).getText().toString());
        assertEquals(color(R.color.log_debug), colorOf(list, records, android.util.Log.DEBUG));
        assertEquals(color(R.color.log_warning), colorOf(list, records, android.util.Log.WARN));
    }

    /**
     * Returns the text colour of the first row whose record has this level, and fails if no record
     * has that level.
     */
    private static int colorOf(RecyclerView list, List<Logger.LogRecord> records, int level) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).level == level) {
                return messageAt(list, i).getCurrentTextColor();
            }
        }
        throw new AssertionError("no record of level " + level);
    }

    /**
     * Uses the same scroll-then-wait step as row, because a row's holder exists only after it is
     * laid out.
     */
    private static TextView messageAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppStartTest.runFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.logs_message_text);
    }

    /**
     * Resolves the colour resource to the same int that getCurrentTextColor returns, so the two
     * can be compared directly.
     */
    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void theMistakesOfAnImportedDashboardArePaged() {
        LauncherActivity main = start(LauncherActivity.class);
        // The platform is saved with sync turned off, and the saved copy carries the id used
        // below.
        ImmutablePlatform hub = actions().savePlatform(ImmutablePlatform.builder()
                .setName("Home").setType(HubType.HASS).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        // The imported dashboard has 12 rows, 14 columns and an unknown widget type. The pager
        // below expects exactly two pages, one for the row limit and one for the column limit of
        // 10.
        actions().importPlatformConfig(hub.getId(), "{\"dashboards\":{\"main\":{\"rows\":12,\"columns\":14,\"pages\":["
                + "{\"label\":\"Hall\",\"widgets\":[{\"type\":\"nonsense\",\"position\":\"0,0,1,1\"}]}]}}}")
                .execute().blockingGet();
        AppStartTest.runFor(500);
        // The page label "Hall" is the title that appears in the drawer's dashboards submenu.
        Screens.openDashboard(main, "Hall");
        assertTrue(texts(main).contains("The dashboard could not be loaded"));

        click(main.findViewById(R.id.dashboard_error_button));
        ConfigMessActivity errors = open(ConfigMessActivity.class).get();
        // The dashboard id is the platform id followed by "-dashboard-main", where "main" is the
        // key in the imported JSON.
        assertEquals(hub.getId() + "-dashboard-main", errors.getIntent().getStringExtra("dashboardId"));
        assertTrue(errors.getIntent().hasExtra("pageIndex"));
        ViewPager pager = errors.findViewById(R.id.config_mess_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(pager.getChildAt(0)).contains("Dashboard cannot have more than 10 rows"));
        assertTrue(texts(pager.getChildAt(1)).contains("Dashboard cannot have more than 10 columns"));
        // With two error pages, the page indicator is shown.
        assertEquals(View.VISIBLE, errors.findViewById(R.id.config_mess_pager_indicator).getVisibility());

        click(errors.findViewById(R.id.config_mess_close_button));
        // The close button finishes the errors activity.
        assertTrue(errors.isFinishing());
    }
}
