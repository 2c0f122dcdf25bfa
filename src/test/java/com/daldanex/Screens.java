package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;

import com.daldanex.app.presentation.main.HomeActivity;
import com.daldanex.app.presentation.main.MainActivity;
import com.daldanex.app.presentation.main.NavigationView;
import com.daldanex.beta.R;
import com.daldanex.commands.ActionFactory;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the screen tests share: the app's own use cases, its screens as a person sees them, its navigation. */
final class Screens {
    private Screens() {
    }

    static ActionFactory actions() {
        return ((App) RuntimeEnvironment.getApplication()).actionFactory.get();
    }

    /** Starts the given main activity (behind the successor-app dialog) and lets the start-up work run. */
    static <A extends MainActivity> A start(Class<A> type) {
        A activity = Robolectric.buildActivity(type).setup().get();
        AppStartTest.runFor(1500);
        return activity;
    }

    /**
     * Starts the app as the home app: here, as on a device where it is the only launcher, the app's own navigation
     * goes to HomeActivity (AppNavigator.createHomeIntent).
     */
    static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppStartTest.runFor(1500);
        return home;
    }

    /** Hands the home intent the app just started to the running HomeActivity (launch mode singleTask). */
    static Intent follow(ActivityController<HomeActivity> home) {
        Intent intent = started(HomeActivity.class);
        home.newIntent(intent);
        AppStartTest.runFor(1000);
        return intent;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppStartTest.collectTexts(view, texts);
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** A tap on a drawer entry. */
    static void drawer(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.app_navigation);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        AppStartTest.runFor(800);
    }

    /** A tap on the drawer entry of this dashboard. */
    static void openDashboard(MainActivity activity, String name) {
        NavigationView navigation = activity.findViewById(R.id.app_navigation);
        Menu dashboards = navigation.getMenu().findItem(R.id.navigation_dashboards).getSubMenu();
        for (int i = 0; i < dashboards.size(); i++) {
            if (name.equals(String.valueOf(dashboards.getItem(i).getTitle()))) {
                dashboards.performIdentifierAction(dashboards.getItem(i).getItemId(), 0);
                AppStartTest.runFor(1500);
                return;
            }
        }
        throw new AssertionError("no dashboard " + name + " in the drawer");
    }

    static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_content);
    }

    /** The fragment of this type the app showed on the activity (screens and dialogs are added without a container). */
    static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The next activity the app started, which must be of this type. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity the app just started, as Android would. */
    static <A extends Activity> ActivityController<A> open(Class<A> type) {
        ActivityController<A> controller = Robolectric.buildActivity(type, started(type)).setup();
        AppStartTest.runFor(1000);
        return controller;
    }

    static void click(View view) {
        view.performClick();
        AppStartTest.runFor(600);
    }

    /** A tap on one of an alert dialog's buttons (DialogInterface.BUTTON_POSITIVE ...). */
    static void click(Dialog dialog, int which) {
        click(((android.support.v7.app.AlertDialog) dialog).getButton(which));
    }
}
