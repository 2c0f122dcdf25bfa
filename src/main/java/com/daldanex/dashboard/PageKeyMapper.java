/*
 * Adapts the store's widget lookup by id to a raw RxJava Function, used to resolve the widget ids
 * found on a single page.
 */
package com.daldanex.dashboard;

import io.reactivex.functions.Function;
import com.daldanex.repository.RepositoryFacade;

final class PageKeyMapper implements Function {

    private final RepositoryFacade store;

    static Function of(final RepositoryFacade store) {
        return new PageKeyMapper(store);
    }

    private PageKeyMapper(final RepositoryFacade store) {
        this.store = store;
    }

    @Override
    public Object apply(final Object obj) {
        // The input must be a String widget id, or the cast throws ClassCastException.
        return this.store.getWidget((String)obj);
    }
}
