/*
 * Registry of screen controllers keyed by activity id. It keeps a back stack in creation order and
 * a map of the screens that are currently active. BaseActivity drives it: attachScreen on create,
 * activateScreen on start, deactivateScreen on stop and detachScreen on destroy. On detach, a
 * finishing activity's screen is dropped from the map and the stack. Each change to the active set
 * emits a signal that observeActiveScreens maps to a read-only view of the active screens.
 */
package com.daldanex.app.presentation;

import com.daldanex.common.Log;
import com.daldanex.singleton.Singleton;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class Presentation {
    private final App2.PresentationBuilder screenControllerFactory;
    private final Map<String, App2> screensByActivity = new HashMap<>();
    private final Map<String, App2> activeScreens = new HashMap<>();
    private final Deque<App2> backStack = new ArrayDeque<>();
    private final com.jakewharton.rxrelay2.PublishRelay<Singleton> activationRelay = com.jakewharton.rxrelay2.PublishRelay.create();

    public Presentation(App2.PresentationBuilder screenControllerFactory) {
        this.screenControllerFactory = screenControllerFactory;
    }

    public App2 getCurrentScreen() {
        // The last entry is the most recently created screen. Throws NoSuchElementException when
        // there are none.
        return backStack.getLast();
    }

    public App2 getScreen(BaseActivity activity) {
        // Throws NullPointerException with the activity's class name when nothing is registered
        // for its id.
        return Objects.requireNonNull(
                screensByActivity.get(activity.getActivityId()),
                "Screen not found for activity: " + activity.getLocalClassName()
        );
    }

    public void attachScreen(BaseActivity activity) {
        Log.debug("AppScreenManager attach " + activity.getLocalClassName());
        App2 screen = screensByActivity.get(activity.getActivityId());
        // A recreated activity with a restored id finds its screen here, so it is only reattached
        // and not pushed onto the stack again.
        if (screen == null) {
            screen = screenControllerFactory.create();
            App2 oldValue = screensByActivity.put(activity.getActivityId(), screen);
            if (oldValue != null) screen = oldValue;
            backStack.add(screen);
        }
        screen.attachActivity(activity);
    }

    public void detachScreen(BaseActivity activity, boolean finishFlow) {
        Log.debug("AppScreenManager detach " + activity.getLocalClassName());
        App2 screen = getScreen(activity);
        screen.detachActivity();
        // With finishFlow false, as on a configuration change, the screen stays registered and on
        // the back stack for the recreated activity.
        if (finishFlow) {
            screensByActivity.remove(activity.getActivityId());
            backStack.remove(screen);
        }
    }

    public void activateScreen(BaseActivity activity) {
        Log.debug("AppScreenManager activate " + activity.getLocalClassName());
        // Activating the same id twice throws, which is why BaseActivity checks isActivated first.
        if (!isActivated(activity)) {
            activeScreens.put(activity.getActivityId(), getScreen(activity));
            activationRelay.accept(Singleton.INSTANCE);
        } else {
            throw new IllegalStateException("Screen has been activated for activity: " + activity.getLocalClassName());
        }
    }

    public void deactivateScreen(BaseActivity activity) {
        Log.debug("AppScreenManager deactivate " + activity.getLocalClassName());
        if (isActivated(activity)) {
            activeScreens.remove(activity.getActivityId());
            activationRelay.accept(Singleton.INSTANCE);
        } else {
            throw new IllegalStateException("Screen has not been activated for activity: " + activity.getLocalClassName());
        }
    }

    public boolean isActivated(BaseActivity activity) {
        return activeScreens.containsKey(activity.getActivityId());
    }

    public io.reactivex.Observable<Collection<App2>> observeActiveScreens() {
        // Each signal maps to an unmodifiable view over the live map values, not a snapshot.
        // PublishRelay emits only to current subscribers, so a new subscriber gets nothing until
        // the next change.
        return activationRelay.map(ignored -> Collections.unmodifiableCollection(activeScreens.values())).hide();
    }
}
