package com.daldanex.app.presentation.update;

import com.daldanex.b.versionexpired.VersionExpiredPresenter;

public final class VersionUpdateInjector {
    public static void injectPresenter(VersionUpdateActivity activity, VersionExpiredPresenter presenter) {
        // Must run before onCreate(Bundle), which binds the presenter set here.
        activity.presenter = presenter;
    }
}
