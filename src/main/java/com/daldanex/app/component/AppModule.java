/*
 * Static provider methods that derive a Context, a BaseActivity and an ItemPickerBinder from an
 * App2, and assemble a PresenterFactory and an AppSettings. The factory classes in this package
 * call them on each get, so nothing here needs an instance.
 */
package com.daldanex.app.component;

import android.content.Context;

import com.daldanex.app.presentation.AppSettings;
import com.daldanex.app.presentation.App2;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.commands.ActionFactory;
import com.daldanex.config.Preferences;
import com.daldanex.core.PresenterFactory;
import com.daldanex.listeners.Handler2;
import com.daldanex.listeners.Listener;
import com.daldanex.model.BuildConfig;

abstract class AppModule {
    /**
     * Context and BaseActivity both come from app.getActivity(), so both bindings resolve to
     * whatever that call returns at the time.
     */
    static Context provideContext(App2 app) {
        return app.getActivity();
    }

    static BaseActivity provideAppRouter(App2 app) {
        return app.getActivity();
    }

    static ItemPickerBinder provideNavigation(App2 app) {
        return new ItemPickerBinder(app);
    }

    /**
     * Arguments go to the PresenterFactory constructor in exactly this order.
     */
    static PresenterFactory provideHub(ActionFactory actionFactory, ComponentProvider componentProvider, Listener listener, Handler2 handler, Preferences preferences, BuildConfig buildConfig) {
        return new PresenterFactory(actionFactory, componentProvider, listener, handler, preferences, buildConfig);
    }

    static AppSettings provideAppSettings() {
        return new AppSettings();
    }
}
