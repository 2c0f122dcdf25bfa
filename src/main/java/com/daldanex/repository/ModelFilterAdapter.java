package com.daldanex.repository;

import io.reactivex.functions.Predicate;

import com.daldanex.config3.DashboardSpec;
import com.daldanex.functional.Predicate;

/**
 * Adapts a Predicate to k. Every element tested must be a DashboardSpec, or the cast throws
 * ClassCastException.
 */
final class ModelFilterAdapter implements Predicate {
    private final Predicate predicate;

    private ModelFilterAdapter(Predicate predicate) {
        this.predicate = predicate;
    }

    static Predicate create(Predicate predicate) {
        return new ModelFilterAdapter(predicate);
    }

    @Override
    public boolean a(Object param) {
        return predicate.test((DashboardSpec) param);
    }
}
