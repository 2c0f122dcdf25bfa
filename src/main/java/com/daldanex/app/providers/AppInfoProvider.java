/*
 * Looks up installed apps through PackageManager by package name and turns a missing package into
 * a checked AppNotFoundException. The label and icon getters catch it and fall back to the package
 * name and the default activity icon.
 */
package com.daldanex.app.providers;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.daldanex.model.App2;

public final class AppInfoProvider {

    private final PackageManager packageManager;

    AppInfoProvider(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public ApplicationInfo getApplicationInfo(App2 app) throws AppNotFoundException {
        try {
            // Flags 0 requests no extra metadata.
            return packageManager.getApplicationInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new AppNotFoundException(exception);
        }
    }

    public String getAppLabel(App2 app) {
        try {
            // The anchored pattern rewrites only a leading match, and only once; a label that
            // contains it elsewhere is unchanged.
            return packageManager.getApplicationLabel(getApplicationInfo(app))
                    .toString()
                    .replaceFirst("^Google Play", "Play");
        } catch (AppNotFoundException exception) {
            return app.getPackageName();
        }
    }

    public Drawable getAppIcon(App2 app) {
        try {
            return packageManager.getApplicationIcon(getApplicationInfo(app));
        } catch (AppNotFoundException exception) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    public static final class AppNotFoundException extends Exception {
        AppNotFoundException(Throwable cause) {
            super(cause);
        }
    }
}
