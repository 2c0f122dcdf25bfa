/*
 * Adapts the store's dashboard save to a raw RxJava Function, so a Single of a changed Dashboard
 * can be flatMapped into the save.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;
import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class DashboardPageMapper implements Function {

    private final RepositoryFacade store;


    static Function of(final RepositoryFacade store) {
        return new DashboardPageMapper(store);
    }

    private DashboardPageMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object apply(final Object obj) {
        // The input must be a Dashboard, or the cast throws ClassCastException.
        return this.store.saveDashboard((Dashboard)obj);
    }
}
