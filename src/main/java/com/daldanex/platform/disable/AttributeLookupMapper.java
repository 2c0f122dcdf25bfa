/*
 * RxJava Function that deletes the Dashboard it receives through the store and returns the store's
 * result. ImportExternalConfig uses it to remove stored dashboards that are missing from an
 * import.
 */
package com.daldanex.platform.disable;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class AttributeLookupMapper implements Function {

    private final RepositoryFacade service;

    private AttributeLookupMapper(RepositoryFacade service) {
        this.service = service;
    }

    static Function create(RepositoryFacade service) {
        return new AttributeLookupMapper(service);
    }

    @Override
    public Object apply(Object input) {
        return service.deleteDashboard((Dashboard) input);
    }

}
