/*
 * Supplies platform and app-level objects from the App: the default Locale, PackageManager,
 * Resources, the window and input method services, an AppLogger, and a Presentation wrapped around
 * a PresentationBuilder. Each method reads or builds its value on demand and keeps nothing.
 */
package com.daldanex.app.di;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.daldanex.App;
import com.daldanex.AppLogger;
import com.daldanex.app.presentation.App2.PresentationBuilder;
import com.daldanex.app.presentation.Presentation;
import com.daldanex.common.Logger;
import com.daldanex.model.BuildConfig;

import java.util.Locale;

abstract class SystemServiceModule {

    static Locale defaultLocale() {

        return Locale.getDefault();
    }

    static PackageManager packageManager(App application) {

        return application.getPackageManager();
    }

    static Resources resources(App application) {

        return application.getResources();
    }

    static Presentation presentation(PresentationBuilder builder) {

        return new Presentation(builder);
    }

    static WindowManager windowManager(App application) {

        // getSystemService returns Object, so the result is cast by service name; the name and the
        // cast type must match or a ClassCastException follows.
        return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    }

    static InputMethodManager inputMethodManager(App application) {

        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Builds the app's Logger as an AppLogger from the App and settings, a new one on each call.
     */
    static Logger component(
            App application,
            BuildConfig settings
    ) {

        return new AppLogger(application, settings);
    }
}
