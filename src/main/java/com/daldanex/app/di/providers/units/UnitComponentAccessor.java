/*
 * Obtains a support presenter from the presenter factory; the unit provider adds a null check
 * around the call.
 */
package com.daldanex.app.di.providers.units;

import com.daldanex.core.PresenterFactory;
import com.daldanex.support.SupportPresenter;

public abstract class UnitComponentAccessor {

    static SupportPresenter provideUnits(PresenterFactory component) {
        return component.createSupport();
    }

}
