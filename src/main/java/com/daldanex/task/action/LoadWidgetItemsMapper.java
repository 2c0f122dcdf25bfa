package com.daldanex.task.action;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;

/**
 * Raw RxJava function that treats its input as a String item id and returns the repository's
 * getItem result for it. A non-String input fails with ClassCastException.
 */
final class LoadWidgetItemsMapper implements Function {
    private final RepositoryFacade service;

    private LoadWidgetItemsMapper(final RepositoryFacade service) {
        this.service = service;
    }

    static Function of(final RepositoryFacade service) {
        return new LoadWidgetItemsMapper(service);
    }

    @Override
    public Object apply(final Object t) {
        return service.getItem((String) t);
    }
}
