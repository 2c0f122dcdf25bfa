/*
 * Opens the home shell, switches it to the support content with a new intent and taps the version
 * label in batches. After each batch it reads developerMode through the config use case and checks
 * the logs row's visibility and the latest toast.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.beta.R;
import com.daldanex.commands.ActionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The support screen's developer mode (SupportPresenter), with the app's SupportFragment in the main shell as the
 * presenter's view.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportPresenterDeveloperModeTest {
    /**
     * Read at construction, when Robolectric has already created the application for this test.
     */
    private final ActionFactory actions = ((App) RuntimeEnvironment.getApplication()).actionFactory.get();

    private static void tapVersion(HomeActivity home, int times) {
        for (int i = 0; i < times; i++) {
            home.findViewById(R.id.support_version).performClick();
            // Lets ButterKnife's click debouncing re-arm, as between real taps.
            ShadowLooper.idleMainLooper();
        }
        // Gives the presenter's config save and view update time to finish before the caller
        // asserts.
        AppStartTest.runFor(300);
    }

    private boolean developerMode() {
        // Runs a fresh config read on each call and blocks the test thread on it.
        return actions.getConfig().execute().blockingGet().getDeveloperMode();
    }

    @Test
    public void everyTwentiethVersionTapTogglesDeveloperModeAndTheLogsRows() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AppStartTest.runFor(500);
        // The same activity receives the new intent, which switches it to the support content.
        controller.newIntent(new Intent().putExtra("contentId", "support"));
        AppStartTest.runFor(500);
        HomeActivity home = controller.get();
        View logs = home.findViewById(R.id.support_logs);

        // Nineteen taps stay one short of the toggle.
        tapVersion(home, 19);
        assertFalse(developerMode());
        assertEquals(View.GONE, logs.getVisibility());

        // The twentieth tap turns developer mode on.
        tapVersion(home, 1);
        assertTrue(developerMode());
        assertEquals(View.VISIBLE, logs.getVisibility());
        assertEquals("Developer mode enabled", ShadowToast.getTextOfLatestToast());

        // The count starts again after a toggle: 19 more taps change nothing, the 20th turns it off.
        tapVersion(home, 19);
        assertTrue(developerMode());
        tapVersion(home, 1);
        assertFalse(developerMode());
        assertEquals(View.GONE, logs.getVisibility());
        assertEquals("Developer mode disabled", ShadowToast.getTextOfLatestToast());
    }
}
