/*
 * Obtains a logs presenter from the given presenter factory; the device provider wraps this call
 * with its null check.
 */
package com.daldanex.app.di.providers.devices;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.logs.LogsPresenter;

public abstract class DeviceComponentAccessor {

    static LogsPresenter provideDevices(PresenterFactory component) {
        return component.createLogs();
    }

}
