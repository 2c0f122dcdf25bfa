/*
 * Checks which fragment HomeActivity places in its content container, judged from stored state. A
 * selected dashboard wins, then the intro when no platform is stored, then empty content. Storage
 * is changed only through the App's own ActionFactory use cases, blocking until each one finishes.
 * The screen is then opened fresh or the main looper is run, so the presenter can load and apply
 * its model. One test holds RxJava's background tasks at a latch to check that a model finishing
 * while the screen is stopped still takes effect on return. Another reads the logger's records to
 * check that an unknown content id is logged.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.intro.IntroFragment;
import com.daldanex.app.presentation.main.EmptyFragment;
import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.support.SupportFragment;
import com.daldanex.beta.R;
import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.HubType;

import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main shell's content choice (MainPresenter with MainModel's default content), with the app's HomeActivity
 * as the presenter's view and the app's own use cases changing the stored state.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterContentTest {
    /**
     * The same ActionFactory instance the application hands out, so storage changes made here are
     * the ones HomeActivity's presenter observes.
     */
    private final ActionFactory actions = ((App) RuntimeEnvironment.getApplication()).actionFactory.get();

    private static ActivityController<HomeActivity> openHome() {
        // setup() runs create, start and resume, and the 500 ms run lets the presenter's
        // asynchronous model load reach the fragment manager.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppStartTest.runFor(500);
        return home;
    }

    private static Fragment content(ActivityController<HomeActivity> home) {
        // Whatever fragment currently sits in the R.id.app_content container, or null if none has
        // been placed.
        return home.get().getSupportFragmentManager().findFragmentById(R.id.app_content);
    }

    private void savePlatform() {
        // Sync is off, and a stored platform is what turns the no-dashboard case into empty
        // content instead of the intro.
        actions.savePlatform(ImmutablePlatform.builder().setName("Hub").setType(HubType.HASS)
                .setUrl("http://127.0.0.1:9").setSync(false).build()).execute().blockingGet();
    }

    private Dashboard createAndSelectDashboard() {
        Dashboard dashboard = actions.createDashboard("Living room").execute().blockingGet();
        // The selection is stored and awaited before any screen opens, so HomeActivity reads it on
        // start.
        actions.openDashboardContent(dashboard.id()).getCompletable().blockingAwait();
        return dashboard;
    }

    @Test
    public void opensOnTheSelectedDashboardElseTheIntroWithoutPlatformsElseEmpty() {
        // Fresh storage has no selection and no platform, so the intro is chosen.
        assertTrue(content(openHome()) instanceof IntroFragment);

        // A selected dashboard wins even without platforms.
        Dashboard dashboard = createAndSelectDashboard();
        // Each openHome builds a new activity, so the content is chosen from what is stored at
        // that moment.
        Fragment shown = content(openHome());
        assertTrue(shown instanceof DashboardFragment);
        // The dashboard fragment receives the selected id as its dashboardId argument.
        assertEquals(dashboard.id(), shown.getArguments().getString("dashboardId"));

        savePlatform();
        // With the dashboard deleted there is no selection, and the stored platform rules out the
        // intro, leaving empty content.
        actions.deleteDashboard(dashboard.id()).execute().blockingGet();
        assertTrue(content(openHome()) instanceof EmptyFragment);
    }

    @Test
    public void contentFollowsAChangedSelectionAndStaysWhileTheSelectionIsUnchanged() {
        savePlatform();
        ActivityController<HomeActivity> home = openHome();
        // A platform but no selection gives empty content even on an already open screen.
        assertTrue(content(home) instanceof EmptyFragment);

        Dashboard dashboard = createAndSelectDashboard();
        AppStartTest.runFor(500);
        // The open screen follows the new selection without being rebuilt.
        assertTrue(content(home) instanceof DashboardFragment);

        // A config change that keeps the selection keeps the content the user opened.
        home.newIntent(new Intent().putExtra("contentId", "support"));
        AppStartTest.runFor(500);
        // Toggling developer mode changes the config but not the selection, so the user-opened
        // support content must stay.
        actions.toggleDeveloperMode().execute().blockingGet();
        AppStartTest.runFor(500);
        assertTrue(content(home) instanceof SupportFragment);

        // Deleting the selected dashboard leaves no selection: empty content.
        actions.deleteDashboard(dashboard.id()).execute().blockingGet();
        AppStartTest.runFor(500);
        // The deletion clears the selection, so the open screen drops the support content for
        // empty content.
        assertTrue(content(home) instanceof EmptyFragment);
    }

    @Test
    public void leftWhileItsContentLoadsTheHomeScreenLoadsItWhenShownAgain() {
        // Background work waits at the gate, so the screen is left while its model still loads.
        CountDownLatch gate = new CountDownLatch(1);
        // Wraps every task RxJava schedules. Tasks running off the main looper block on the latch,
        // so the model load cannot finish while the screen is visible. Main-looper tasks run at
        // once, so the activity can still move through its lifecycle.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            task.run();
        });
        ActivityController<HomeActivity> home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            AppStartTest.runFor(300);
            // The screen is left while its model load is still held at the latch.
            home.pause().stop();
        } finally {
            // Opening the latch and removing the handler in finally keeps later tests from
            // blocking, even if setup throws.
            gate.countDown();
            RxJavaPlugins.setScheduleHandler(null);
        }
        // The released background work finishes while the activity is stopped.
        AppStartTest.runFor(300);

        // Coming back to the foreground must still show the content the load chose, here the intro
        // for empty storage.
        home.restart().resume();
        AppStartTest.runFor(500);
        assertTrue(content(home) instanceof IntroFragment);
    }

    @Test
    public void anUnknownContentIdIsLoggedAndTheShownContentKept() {
        ActivityController<HomeActivity> home = openHome();
        // A content id that matches no content must neither replace nor clear what is shown.
        home.newIntent(new Intent().putExtra("contentId", "no-such-content"));
        AppStartTest.runFor(300);

        assertTrue(content(home) instanceof IntroFragment);
        List<String> logged = new ArrayList<>();
        // blockingForEach collects records until the record stream completes, then the message of
        // each is kept.
        Flowable.fromPublisher(((App) RuntimeEnvironment.getApplication()).logger.observeRecords())
                .blockingForEach(record -> logged.add(record.message));
        // The collected messages become the failure text, so a failed run shows what was logged
        // instead.
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.contains("Invalid content ID: no-such-content")));
    }
}
