/*
 * Immutable bundle of the four collaborators handed to presenters; BasePresenter2's constructor
 * reads its package-private fields directly from the same package.
 */
package com.daldanex.core;

import com.daldanex.config.Preferences;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.commands.ActionFactory;

public final class PresenterDependencies {
    final ActionFactory apiService;
    final Listener navigator;
    final Handler2 notifier;
    final Preferences analytics;

    public PresenterDependencies(ActionFactory apiService, Listener navigator, 
                                 Handler2 notifier, Preferences analytics) {
        this.apiService = apiService;
        this.navigator = navigator;
        this.notifier = notifier;
        this.analytics = analytics;
    }
}
