/*
 * RxJava Function that saves the Dashboard it receives through the store and returns the store's
 * result. ImportExternalConfig uses it to store each imported dashboard. Non-Dashboard input
 * throws ClassCastException.
 */
package com.daldanex.platform.disable;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class AttributeSaveMapper implements Function {

    private final RepositoryFacade service;

    private AttributeSaveMapper(RepositoryFacade service) {
        this.service = service;
    }

    static Function create(RepositoryFacade service) {
        return new AttributeSaveMapper(service);
    }

    @Override
    public Object apply(Object input) {
        return service.saveDashboard((Dashboard) input);
    }

}
