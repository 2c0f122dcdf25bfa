package com.daldanex.dashboard;

import b.b.e.h;
import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

/**
 * Saves the Config carrying the new selected dashboard id.
 */
final class DashboardRecordMapper implements h {

    private final RepositoryFacade store;

    static h of(final RepositoryFacade store) {
        return new DashboardRecordMapper(store);
    }

    private DashboardRecordMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object a(final Object obj) {
        // Any input that is not a Config fails the cast with ClassCastException.
        return this.store.saveConfig((Config)obj);
    }
}
