/*
 * Obtains a main presenter from the presenter factory for the sensor provider to null-check and
 * supply.
 */
package com.daldanex.app.di.providers.sensors;

import com.daldanex.core.PresenterFactory;
import com.daldanex.main.MainPresenter;

public abstract class SensorComponentAccessor {

    static MainPresenter provideSensors(PresenterFactory component) {
        return component.createMain();
    }

}
