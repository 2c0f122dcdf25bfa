/*
 * Raw RxJava function used inside flatMap. It casts its input to Widget and returns the
 * repository's saveWidget result, so the save's outcome flows on down the chain.
 */
package com.daldanex.task.action;

import io.reactivex.functions.Function;

import com.daldanex.config3.Widget;
import com.daldanex.repository.RepositoryFacade;

final class SaveChangedWidgetMapper implements Function {
    private final RepositoryFacade service;

    private SaveChangedWidgetMapper(final RepositoryFacade service) {
        this.service = service;
    }

    static Function of(final RepositoryFacade service) {
        return new SaveChangedWidgetMapper(service);
    }

    @Override
    public Object apply(final Object t) {
        return service.saveWidget((Widget) t);
    }
}
