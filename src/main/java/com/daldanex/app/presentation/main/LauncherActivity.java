/*
 * Runs base setup and the launcher-root check, then builds the shared main layout unless either
 * step finished the activity.
 */
package com.daldanex.app.presentation.main;

import android.os.Bundle;

public final class LauncherActivity extends MainActivity {
    @Override
    protected void onCreate(final Bundle instance) {
        super.onCreate(instance);

        finishIfLauncherNotRoot();

        if (!isFinishing()) {
            setUpLayout();
        }
    }
}
