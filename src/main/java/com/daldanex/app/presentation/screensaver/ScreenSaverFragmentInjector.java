/*
 * Writes the presenter and locale directly into the fragment's package-visible fields. The
 * presenter must be set before onCreate binds it, and the locale before render builds the clock
 * holder.
 */
package com.daldanex.app.presentation.screensaver;

import com.daldanex.screensaver2.ScreenSaverPresenter;

import java.util.Locale;

public final class ScreenSaverFragmentInjector {
    public static void injectPresenter(ScreenSaverFragment target, ScreenSaverPresenter value) {
        target.presenter = value;
    }

    public static void injectLocale(ScreenSaverFragment target, Locale value) {
        target.locale = value;
    }
}
