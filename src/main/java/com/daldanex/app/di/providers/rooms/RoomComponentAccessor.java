/*
 * Obtains a screen saver presenter from the presenter factory; the room provider adds the null
 * check around this call.
 */
package com.daldanex.app.di.providers.rooms;

import com.daldanex.core.PresenterFactory;
import com.daldanex.screensaver2.ScreenSaverPresenter;

public abstract class RoomComponentAccessor {

    static ScreenSaverPresenter provideRooms(PresenterFactory component) {
        return component.createScreenSaver();
    }

}
