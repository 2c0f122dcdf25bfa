/*
 * Adapts ModelStore.removeModel to an RxJava Function, so it can be passed to operators that take
 * one.
 */
package com.daldanex.repository;

import io.reactivex.functions.Function;

import com.daldanex.config3.DashboardSpec;

final class ModelRemoveFunction implements Function {
    private final ModelStore store;

    private ModelRemoveFunction(ModelStore store) {
        this.store = store;
    }

    static Function of(ModelStore store) {
        return new ModelRemoveFunction(store);
    }

    @Override
    public Object apply(Object input) {
        // Returns the store's Single without subscribing, so the entry is removed only once that
        // Single is subscribed.
        return store.removeModel((DashboardSpec) input);
    }
}
