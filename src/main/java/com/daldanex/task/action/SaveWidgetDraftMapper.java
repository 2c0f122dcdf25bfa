/*
 * Raw RxJava function that casts its input to Widget and returns the repository's saveWidget
 * result. CreateWidgetDraftAction uses it in flatMap to persist a newly built draft.
 */
package com.daldanex.task.action;

import io.reactivex.functions.Function;

import com.daldanex.config3.Widget;
import com.daldanex.repository.RepositoryFacade;

final class SaveWidgetDraftMapper implements Function {
    private final RepositoryFacade service;

    private SaveWidgetDraftMapper(final RepositoryFacade service) {
        this.service = service;
    }

    static Function of(final RepositoryFacade service) {
        return new SaveWidgetDraftMapper(service);
    }

    @Override
    public Object apply(final Object t) {
        return service.saveWidget((Widget) t);
    }
}
