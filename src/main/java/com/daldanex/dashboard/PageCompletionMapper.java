package com.daldanex.dashboard;

import b.b.b_2;
import b.b.e.h;
import com.daldanex.repository.RepositoryFacade;

/**
 * Runs the combined deletion steps in one store transaction.
 */
final class PageCompletionMapper implements h {

    private final RepositoryFacade store;

    static h of(final RepositoryFacade store) {
        return new PageCompletionMapper(store);
    }

    private PageCompletionMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object a(final Object obj) {
        // The input must be a b_2, or the cast throws ClassCastException.
        return this.store.executeTransaction((b_2)obj);
    }
}
