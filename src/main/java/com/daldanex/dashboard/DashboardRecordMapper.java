/*
 * Adapts the store's config save to a raw RxJava Function, so a Single of an updated Config can be
 * flatMapped into the save.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;
import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

final class DashboardRecordMapper implements Function {

    private final RepositoryFacade store;

    static Function of(final RepositoryFacade store) {
        return new DashboardRecordMapper(store);
    }

    private DashboardRecordMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object apply(final Object obj) {
        // The input must be a Config, or the cast throws ClassCastException.
        return this.store.saveConfig((Config)obj);
    }
}
