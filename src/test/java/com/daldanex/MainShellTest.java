/*
 * Drives the app's main shell through Robolectric, using the Screens helpers to start activities,
 * tap views and pick drawer items. It covers the drawer's dashboard list and screen entries, the
 * intro's path to the platforms screen when HomeActivity runs as a home app, and the forced update
 * dialog. The forced-update test sets a system property for the minimal build and clears
 * FirebaseRemoteConfig's last-fetch time by reflection before and after. That makes the app's
 * check fetch again instead of reusing a fetch from an earlier test in the same JVM.
 */
package com.daldanex;

import static com.daldanex.Screens.actions;
import static com.daldanex.Screens.click;
import static com.daldanex.Screens.content;
import static com.daldanex.Screens.drawer;
import static com.daldanex.Screens.start;
import static com.daldanex.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.intro.IntroFragment;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.main.LauncherActivity;
import com.daldanex.app.presentation.main.NavigationView;
import com.daldanex.app.presentation.platform.PlatformsFragment;
import com.daldanex.app.presentation.settings.PreferencesFragment;
import com.daldanex.app.presentation.support.SupportFragment;
import com.daldanex.app.presentation.update.VersionUpdateActivity;
import com.daldanex.beta.R;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main shell: the drawer, the intro, the home-app variant and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void drawerListsTheDashboardsAndSwitchesTheContent() {
        // The launcher activity is started first, so the dashboard created next must reach an
        // already open drawer.
        LauncherActivity activity = start(LauncherActivity.class);
        Dashboard dashboard = actions().createDashboard("Living room").execute().blockingGet();
        // Gives the drawer time to observe the new dashboard and rebuild its submenu.
        AppStartTest.runFor(800);

        NavigationView navigation = activity.findViewById(R.id.app_navigation);
        Menu dashboards = navigation.getMenu().findItem(R.id.navigation_dashboards).getSubMenu();
        // Index 0 is the only dashboard stored.
        MenuItem entry = dashboards.getItem(0);
        assertEquals("Living room", entry.getTitle().toString());
        // performIdentifierAction runs the same selection path as a tap on the entry.
        dashboards.performIdentifierAction(entry.getItemId(), 0);
        AppStartTest.runFor(1500);
        Fragment shown = content(activity);
        assertTrue(shown instanceof DashboardFragment);
        assertEquals(dashboard.getId(), shown.getArguments().getString("dashboardId"));
        // The activity title follows the opened dashboard's name.
        assertEquals("Living room", activity.getTitle().toString());
        assertTrue(entry.isChecked());

        // With a platform stored the drawer offers its configuration, without the items screen the source lacks.
        actions().savePlatform(ImmutablePlatform.builder()
                .setName("Cabin").setType(HubType.OPENHAB).setUrl("http://127.0.0.1:9").setSync(false).build())
                .execute().blockingGet();
        AppStartTest.runFor(800);
        // The configuration entry appears only once a platform is stored.
        assertTrue(navigation.getMenu().findItem(R.id.navigation_configuration).isVisible());
        assertFalse(navigation.getMenu().findItem(R.id.navigation_items).isVisible());
        assertShows(activity, R.id.navigation_platforms, PlatformsFragment.class, "Platforms");
        assertShows(activity, R.id.navigation_settings, PreferencesFragment.class, "Settings");
        assertShows(activity, R.id.navigation_support, SupportFragment.class, "Support");
    }

    /**
     * Picks the drawer item through Screens.drawer, then checks that the content is an instance of
     * the expected screen class, that the title matches and that the picked item is the checked
     * one.
     */
    private static void assertShows(LauncherActivity activity, int item, Class<? extends Fragment> screen, String title) {
        drawer(activity, item);
        assertTrue(screen.isInstance(content(activity)));
        assertEquals(title, activity.getTitle().toString());
        NavigationView navigation = activity.findViewById(R.id.app_navigation);
        assertTrue(navigation.getMenu().findItem(item).isChecked());
    }

    @Test
    public void asHomeAppTheIntroLeadsToThePlatforms() {
        ActivityController<HomeActivity> home = Screens.home();
        HomeActivity activity = home.get();
        assertTrue(content(activity) instanceof IntroFragment);

        click(activity.findViewById(R.id.intro_finish_button));
        // Screens.follow hands back the intent the tap led to; its contentId names the platforms
        // screen.
        assertEquals("platforms", Screens.follow(home).getStringExtra("contentId"));
        assertTrue(content(activity) instanceof PlatformsFragment);
        // As a home app the window shows the wallpaper behind it, so the flag must be set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);

        // Back on the home screen neither finishes the activity nor changes its content.
        activity.onBackPressed();
        AppStartTest.runFor(300);
        assertFalse(activity.isFinishing());
        assertTrue(content(activity) instanceof PlatformsFragment);
    }

    @Test
    public void aBuildBelowTheMinimalOneMustBeUpdated() throws Exception {
        // The minimal build is set before the activity starts, so the update check reads this
        // value when it runs.
        System.setProperty("firebase.remoteconfig.minimal_build", "2000");
        // Without this, a fetch from an earlier test could be reused and the new minimal build
        // never read.
        forgetFetchedRemoteConfig();
        try {
            FragmentActivity activity = start(LauncherActivity.class);
            // The check is timed from the start, so 10 s of looper time are run first; the loop
            // below allows up to 40 × 500 ms (20 s) more.
            AppStartTest.runFor(10000);
            VersionUpdateActivity dialog = Screens.shown(activity, VersionUpdateActivity.class);
            for (int i = 0; i < 40 && dialog == null; i++) { // the check runs 10 s after the start, later on a busy host
                AppStartTest.runFor(500);
                dialog = Screens.shown(activity, VersionUpdateActivity.class);
            }
            assertTrue(texts(dialog.getDialog()).contains("This version is no longer supported. Please update the app."));
            // Not cancelable, so back or an outside tap cannot dismiss the dialog and skip the
            // update.
            assertFalse(dialog.isCancelable());

            // The positive button starts a market intent for the app's own package.
            click(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
            Intent market = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.daldanex.beta"), market.getData());
            // The dialog stays shown after the market opens, so the user cannot get past it.
            assertTrue(dialog.getDialog().isShowing());
        } finally {
            // Cleared in finally, so later tests in the JVM run with the default minimal build and
            // a fresh fetch.
            System.clearProperty("firebase.remoteconfig.minimal_build");
            forgetFetchedRemoteConfig();
        }
    }

    /**
     * The Remote Config stand-in keeps its fetch cache (an hour) in a static of the test JVM, where the real
     * library keeps it in the app's storage, which each test starts without.
     */
    private static void forgetFetchedRemoteConfig() throws Exception {
        // The private lastFetchMillis field is set by reflection on the shared instance. With -1
        // as the last fetch time, any current time lies more than an hour past it, so the next
        // fetch cannot be served from the cache.
        Field lastFetch = FirebaseRemoteConfig.class.getDeclaredField("lastFetchMillis");
        lastFetch.setAccessible(true);
        lastFetch.setLong(FirebaseRemoteConfig.getInstance(), -1);
    }
}
