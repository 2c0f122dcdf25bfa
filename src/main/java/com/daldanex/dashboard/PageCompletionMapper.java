/*
 * Runs a Completable inside the store's executeTransaction, wrapped as a raw RxJava Function so it
 * can be passed to flatMapCompletable when a page is deleted.
 */
package com.daldanex.dashboard;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import com.daldanex.repository.RepositoryFacade;

final class PageCompletionMapper implements Function {

    private final RepositoryFacade store;

    /**
     * Creates a new mapper on each call, bound to the given store.
     */
    static Function of(final RepositoryFacade store) {
        return new PageCompletionMapper(store);
    }

    private PageCompletionMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object apply(final Object obj) {
        // The input must be a Completable, or the cast throws ClassCastException.
        return this.store.executeTransaction((Completable)obj);
    }
}
