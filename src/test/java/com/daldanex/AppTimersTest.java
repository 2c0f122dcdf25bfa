package com.daldanex;

import static com.daldanex.DashboardJobsTest.actions;
import static com.daldanex.DashboardJobsTest.get;
import static com.daldanex.DashboardJobsTest.run;
import static com.daldanex.WidgetJobsTest.store;
import static org.junit.Assert.assertEquals;

import com.daldanex.commands.ActionFactory;
import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.singleton.Singleton;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screensaver timeout and the version-expiry observer, on the config in the app's store (the
 * settings screen and Remote Config fill it in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class AppTimersTest {

    static void change(RepositoryFacade store, UnaryOperator<Config.Builder> change) {
        get(store.saveConfig(change.apply(Config.builder().from(get(store.getDefaultConfig()))).build()));
    }

    /** Saves the change again until the observer sees it: a save just before its live query starts is not seen. */
    static void changeSeenBy(TestObserver<?> observer, RepositoryFacade store, UnaryOperator<Config.Builder> change) {
        int seen = observer.values().size();
        for (int i = 0; i < 20 && observer.values().size() == seen; i++) {
            change(store, change);
            observer.awaitCount(seen + 1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 250);
        }
    }

    @Test
    public void versionExpiresWhenTheBuildIsBelowTheMinimalBuild() throws Exception {
        ActionFactory actions = actions();
        RepositoryFacade store = store(actions);
        // Only the observer's 10 s start delay runs on this clock.
        TestScheduler clock = new TestScheduler();
        Observable<Boolean> expiration;
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            expiration = actions.limitReached().execute();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        TestObserver<Boolean> expired = expiration.test();
        run(Completable.fromAction(() -> clock.advanceTimeBy(10, TimeUnit.SECONDS)));
        // Build 1249 against the minimal build init-app wrote (its own build), then 1250, then 1240.
        expired.awaitCount(1);
        changeSeenBy(expired, store, config -> config.setMinimalBuild(1250));
        changeSeenBy(expired, store, config -> config.setMinimalBuild(1240));
        assertEquals(List.of(false, true, false), expired.values());
    }

    @Test
    public void screenSaverStartsAfterTheTimeoutWithoutTouches() throws Exception {
        ActionFactory actions = actions();
        RepositoryFacade store = store(actions);
        change(store, config -> config.setScreenSaverTimeout(500));
        PublishProcessor<Singleton> touches = PublishProcessor.create();
        TestObserver<Singleton> screenSaver =
                actions.withSyncStatus(touches).execute().subscribeOn(Schedulers.io()).test();

        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            touches.onNext(Singleton.INSTANCE);
        }
        screenSaver.assertNoValues();
        screenSaver.awaitCount(1);
        screenSaver.assertValueCount(1);

        // A timeout of 0 turns the screensaver off.
        change(store, config -> config.setScreenSaverTimeout(0));
        touches.onNext(Singleton.INSTANCE);
        Thread.sleep(800);
        screenSaver.assertValueCount(1);
    }
}
