/*
 * Adapts a set of DashboardError values to the raw Consumer interface. Each accepted object is
 * cast to DashboardError and added to the wrapped set, which parseWidgets shares across one page.
 */
package com.daldanex.config2;

import com.daldanex.functional.Consumer;
import com.daldanex.model.DashboardError;

import java.util.Set;

final class ErrorCollector implements Consumer {

    private final Set<DashboardError> errors;

    private ErrorCollector(Set<DashboardError> errors) {
        this.errors = errors;
    }

    static Consumer wrap(Set<DashboardError> errors) {
        return new ErrorCollector(errors);
    }

    @Override
    public void accept(Object error) {
        this.errors.add((DashboardError) error);
    }
}
