package com.daldanex.platform.disable;

import b.b.e.h;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

/**
 * Saves the Dashboard it receives. Any other input fails the cast with ClassCastException.
 */
final class AttributeSaveMapper implements h {

    private final RepositoryFacade service;

    private AttributeSaveMapper(RepositoryFacade service) {
        this.service = service;
    }

    static h create(RepositoryFacade service) {
        return new AttributeSaveMapper(service);
    }

    @Override
    public Object a(Object input) {
        return service.saveDashboard((Dashboard) input);
    }

}
