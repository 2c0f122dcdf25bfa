/*
 * A per-activity screen controller that forwards navigation and lifecycle-observer calls to the
 * BaseActivity that is currently attached. Presentation calls attachActivity and detachActivity as
 * activities come and go. While no activity is attached, most methods do nothing, but getActivity
 * and addLifecycleObserver throw IllegalStateException. Instances are built through
 * PresentationBuilder, which also fills the activity injector field.
 */
package com.daldanex.app.presentation;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;

import com.daldanex.App;

public final class App2 implements ObserverHost {
    private final App app;
    /**
     * Null between detachActivity and the next attachActivity, for example while a configuration
     * change recreates the activity.
     */
    private BaseActivity activity;
    dagger.android.DispatchingAndroidInjector<Activity> activityProvider;

    private App2(App app) {
        this.app = app;
    }

    public void startActivity(Intent intent) {
        if (activity != null) activity.startActivity(intent);
    }

    public void navigateBack() {
        if (activity != null) activity.superOnBackPressed();
    }

    public void quit() {
        if (activity != null) activity.supportFinishAfterTransition();
    }

    /**
     * Adds the screen as a fragment with no tag and commits at once. Nothing is added while no
     * activity is attached.
     */
    public void showScreen(BaseScreen fragment) {
        if (activity != null) {
            activity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, null)
                    .commit();
        }
    }

    public BaseActivity getActivity() {
        if (activity == null) throw new IllegalStateException("Activity is not attached yet");
        return activity;
    }

    @Override
    public void addLifecycleObserver(LifecycleObserver observer) {
        // Unlike removeLifecycleObserver, this fails fast through getActivity when no activity is
        // attached.
        getActivity().getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifecycleObserver(LifecycleObserver observer) {
        if (activity != null) activity.getLifecycle().removeObserver(observer);
    }

    public dagger.android.AndroidInjector<Activity> getActivityProvider() {
        return activityProvider;
    }

    /**
     * Helpers
     */
    void attachActivity(BaseActivity activity) {
        this.activity = activity;
    }

    void detachActivity() {
        this.activity = null;
    }

    public static final class PresentationBuilder {
        private final App app;

        public PresentationBuilder(App app) {
            this.app = app;
        }

        /**
         * The caller receives whatever inject(screen) returns from the component built around this
         * new instance.
         */
        public App2 create() {
            App2 screen = new App2(app);
            return app.getScreenStore()
                    .screen(screen)
                    .build()
                    .inject(screen);
        }
    }
}
