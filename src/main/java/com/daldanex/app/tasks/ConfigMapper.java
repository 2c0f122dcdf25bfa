/*
 * Lets a RepositoryFacade save dashboards from inside an RxJava chain: apply casts its argument to
 * Dashboard and returns what saveDashboard returns.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;

final class ConfigMapper implements Function {

    private final RepositoryFacade owner;

    private ConfigMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new ConfigMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // Non-Dashboard inputs throw ClassCastException here.
        return owner.saveDashboard((Dashboard) o);
    }
}
