/*
 * Asks the PresenterFactory for a LicensingPresenter, taking no other input.
 */
package com.daldanex.app.di.stats;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.licensing.LicensingPresenter;

public abstract class StatsFactories {
    static LicensingPresenter createStats(PresenterFactory factory) {
        return factory.createLicensing();
    }
}
