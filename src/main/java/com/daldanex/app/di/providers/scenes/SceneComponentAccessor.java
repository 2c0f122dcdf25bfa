/*
 * Obtains a platforms presenter from the presenter factory, which the scene provider then
 * null-checks and supplies.
 */
package com.daldanex.app.di.providers.scenes;

import com.daldanex.core.PresenterFactory;
import com.daldanex.core.viewmodel.PlatformsPresenter;

public abstract class SceneComponentAccessor {

    static PlatformsPresenter provideScenes(PresenterFactory component) {
        return component.createPlatforms();
    }

}
