/*
 * RxJava Function that saves the Widget it receives through the store and returns the store's
 * result. ImportExternalConfig uses it for each imported widget. Non-Widget input throws
 * ClassCastException.
 */
package com.daldanex.platform.disable;

import io.reactivex.functions.Function;

import com.daldanex.config3.Widget;
import com.daldanex.repository.RepositoryFacade;

final class PlatformSaveMapper implements Function {

    private final RepositoryFacade service;

    private PlatformSaveMapper(RepositoryFacade service) {
        this.service = service;
    }

    static Function create(RepositoryFacade service) {
        return new PlatformSaveMapper(service);
    }

    @Override
    public Object apply(Object input) {
        return service.saveWidget((Widget) input);
    }

}
