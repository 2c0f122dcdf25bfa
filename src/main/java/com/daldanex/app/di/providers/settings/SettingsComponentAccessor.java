/*
 * Obtains a version expired presenter from the presenter factory; the settings provider wraps this
 * call in a null check.
 */
package com.daldanex.app.di.providers.settings;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.versionexpired.VersionExpiredPresenter;

public abstract class SettingsComponentAccessor {

    static VersionExpiredPresenter provideSettings(PresenterFactory component) {
        return component.createVersionExpired();
    }

}
