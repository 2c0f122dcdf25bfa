package com.daldanex.repository;

import b.b.e.k;

import com.daldanex.config3.DashboardSpec;
import com.daldanex.functional.Predicate;

/**
 * Adapts a Predicate to k. Every element tested must be a DashboardSpec, or the cast throws
 * ClassCastException.
 */
final class ModelFilterAdapter implements k {
    private final Predicate predicate;

    private ModelFilterAdapter(Predicate predicate) {
        this.predicate = predicate;
    }

    static k create(Predicate predicate) {
        return new ModelFilterAdapter(predicate);
    }

    @Override
    public boolean a(Object param) {
        return predicate.test((DashboardSpec) param);
    }
}
