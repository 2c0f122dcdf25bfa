/*
 * Checks the free-tier limit flags that the app's ActionFactory use cases publish, and how they
 * react to storage and licence changes. Each test starts the app through StorageTest.startApp, so
 * it begins with empty storage. Most checks read one value through first. Where a later emission
 * matters, the test keeps a Seen subscription open and drives the main looper until enough values
 * arrive. It also checks that an unknown dashboard id ends the page-limit stream with a
 * UseCaseException instead of a value.
 */
package com.daldanex;

import static com.daldanex.StorageTest.await;
import static com.daldanex.StorageTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Dashboard;
import com.daldanex.usecase.base.ObservableUseCase;
import com.daldanex.usecase.base.UseCaseException;
import com.daldanex.usecase.base.ValueObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The free-tier limits (one dashboard, three pages) checked while Config.trialLicense is false, and the
 * free trial licence (add-trial-license) that lifts them.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseLimitsTest {

    /** What a use case delivers to its observer on the main looper, as a presenter receives it. */
    private static final class Seen<T> implements ValueObserver<T> {
        /**
         * Values in the order the main looper delivered them, so a test can assert the whole
         * sequence one subscription saw.
         */
        final List<T> values = new ArrayList<>();
        /**
         * Set by onError and never cleared; await stops waiting as soon as it is non-null.
         */
        Throwable error;

        @Override public void onValue(T value) {
            values.add(value);
        }

        @Override public void onComplete() {
        }

        @Override public void onError(Throwable throwable) {
            error = throwable;
        }

        /**
         * Runs the main looper in 100 ms slices until count values or an error have arrived, at
         * most 50 slices (5 s of looper time). It does not fail on a timeout, so the caller's
         * assertion on values reports the shortfall, and it returns this so that assertion can
         * chain on.
         */
        Seen<T> await(int count) {
            for (int i = 0; i < 50 && values.size() < count && error == null; i++) {
                AppStartTest.runFor(100);
            }
            return this;
        }
    }

    /**
     * Blocks through StorageTest.get for only the first emission; firstOrError turns a stream that
     * completes without a value into an error instead of a hang.
     */
    private static boolean first(ObservableUseCase<Boolean> limit) {
        return get(limit.execute().firstOrError());
    }

    @Test
    public void limitsAreReachedAtOneDashboardAndThreePages() {
        ActionFactory actions = StorageTest.startApp();
        // A fresh start has no dashboards, so neither limit is reached yet.
        assertFalse(first(actions.dashboardLimitReached()));
        assertFalse(first(actions.platformLimitReached()));

        Dashboard dashboard = get(actions.createDashboard("Home").execute()); // with 3 pages
        // One dashboard is already the free limit, and the new dashboard's three pages reach the
        // page limit too.
        assertTrue(first(actions.dashboardLimitReached()));
        assertTrue(first(actions.observeLicensingPageLimitReached(dashboard.getId())));

        // Removing the page at index 2 leaves two of the three pages, one below the limit, so the
        // flag read next turns false.
        await(actions.deletePage(dashboard.getId(), 2).getCompletable());
        assertFalse(first(actions.observeLicensingPageLimitReached(dashboard.getId())));
    }

    @Test
    public void theTrialLicenceLiftsTheLimits() {
        ActionFactory actions = StorageTest.startApp();
        Dashboard dashboard = get(actions.createDashboard("Home").execute());
        Seen<Boolean> dashboardLimit = new Seen<>();
        // Subscribed before the licence is added, so the same live stream must show the later
        // change.
        actions.dashboardLimitReached().subscribe(dashboardLimit);
        // The dashboard from the start of this test already holds the flag at true for the first
        // emission.
        assertEquals(Arrays.asList(true), dashboardLimit.await(1).values);

        // Completes once the trial licence is stored, and the stored config then reports it.
        await(actions.addLicense().getCompletable());
        assertTrue(get(actions.getConfig().execute()).getTrialLicense());
        // The open subscription emits again after the licence is stored: true then false, with
        // nothing in between.
        assertEquals(Arrays.asList(true, false), dashboardLimit.await(2).values);
        assertFalse(first(actions.observeLicensingPageLimitReached(dashboard.getId())));
    }

    @Test
    public void aMissingDashboardGivesThePageLimitsError() {
        ActionFactory actions = StorageTest.startApp();
        Seen<Boolean> pageLimit = new Seen<>();
        // No dashboard has this id in the fresh storage.
        actions.observeLicensingPageLimitReached("missing").subscribe(pageLimit);

        // The stream errors before delivering any value, so await stops on the error with an empty
        // list.
        assertTrue(pageLimit.await(1).values.isEmpty());
        assertTrue(pageLimit.error instanceof UseCaseException);
        // The message names the use case, which tells this failure apart from other use case
        // failures.
        assertEquals("Unable to complete use case: observe-licensing-dashboard-page-limit", pageLimit.error.getMessage());
    }
}
