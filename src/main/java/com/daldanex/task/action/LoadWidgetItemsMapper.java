package com.daldanex.task.action;

import b.b.e.h;

import com.daldanex.repository.RepositoryFacade;

/**
 * Treats its input as an item id String and returns getItem's result for it.
 */
final class LoadWidgetItemsMapper implements h {
    private final RepositoryFacade service;

    private LoadWidgetItemsMapper(final RepositoryFacade service) {
        this.service = service;
    }

    static h of(final RepositoryFacade service) {
        return new LoadWidgetItemsMapper(service);
    }

    @Override
    public Object a(final Object t) {
        return service.getItem((String) t);
    }
}
