/*
 * Static setters that fill MainActivity's package-private dependency fields from outside the
 * class, one field per method. packageManager must be set before MainActivity.onCreate runs its
 * installed-package check, and presenter before setUpLayout binds it.
 */
package com.daldanex.app.presentation.main;

import android.content.pm.PackageManager;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.listeners.Listener;
import com.daldanex.listeners.Handler2;
import com.daldanex.main.MainPresenter;

public final class MainActivityInjector {
    public static void injectPresenter(final MainActivity instance, final MainPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectIconProvider(final MainActivity instance, final IconResourceMapper iconResourceMapper) {
        instance.iconProvider = iconResourceMapper;
    }

    public static void injectStorage(final MainActivity instance, final Listener storage) {
        instance.storage = storage;
    }

    /**
     * The listener becomes errorReporter, which shows the notification for a dashboard entry with
     * no known id.
     */
    public static void injectErrorReporter(final MainActivity instance, final Handler2 listener)
 {
        instance.errorReporter = listener;
    }

    public static void injectPackageManager(final MainActivity instance, final PackageManager packageManager) {
        instance.packageManager = packageManager;
    }
}
