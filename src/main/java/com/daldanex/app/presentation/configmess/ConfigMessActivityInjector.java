/*
 * Puts the presenter into the activity's package-private field, which initViews later binds.
 */
package com.daldanex.app.presentation.configmess;

import com.daldanex.b.configmess.ConfigMessPresenter;

public final class ConfigMessActivityInjector {

    public static void injectPresenter(ConfigMessActivity target, ConfigMessPresenter presenter) {
        target.presenter = presenter;
    }
}
