package com.daldanex.dashboard;

import b.b.b_2;
import b.b.e.h;
import com.daldanex.repository.RepositoryFacade;

/**
 * Runs the combined dashboard and widget deletions in one store transaction.
 */
final class DashboardCompletionMapper implements h {

    private final RepositoryFacade store;


    static h of(final RepositoryFacade store) {
        return new DashboardCompletionMapper(store);
    }

    private DashboardCompletionMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object a(final Object obj) {
        // The input must be a b_2, or the cast throws ClassCastException.
        return this.store.executeTransaction((b_2)obj);
    }
}
