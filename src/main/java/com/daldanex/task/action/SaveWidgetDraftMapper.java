package com.daldanex.task.action;

import b.b.e.h;

import com.daldanex.config3.Widget;
import com.daldanex.repository.RepositoryFacade;

/**
 * Same shape as SaveChangedWidgetMapper: the input must be a Widget, and saveWidget's result is
 * returned.
 */
final class SaveWidgetDraftMapper implements h {
    private final RepositoryFacade service;

    private SaveWidgetDraftMapper(final RepositoryFacade service) {
        this.service = service;
    }

    static h of(final RepositoryFacade service) {
        return new SaveWidgetDraftMapper(service);
    }

    @Override
    public Object a(final Object t) {
        return service.saveWidget((Widget) t);
    }
}
