package com.daldanex.repository;


import com.daldanex.config3.DashboardSpec;
import com.daldanex.functional.Predicate;

/**
 * Adapts a Predicate to io.reactivex.functions.Predicate. Every element tested must be a
 * DashboardSpec, or the cast throws ClassCastException.
 */
final class ModelPredicateAdapter implements io.reactivex.functions.Predicate {
    private final Predicate predicate;

    private ModelPredicateAdapter(Predicate predicate) {
        this.predicate = predicate;
    }

    static io.reactivex.functions.Predicate create(Predicate predicate) {
        return new ModelPredicateAdapter(predicate);
    }

    @Override
    public boolean test(Object param) {
        return predicate.test((DashboardSpec) param);
    }
}
