/*
 * Adapts ModelStore.putModel to an RxJava Function, so it can be passed to operators that take
 * one.
 */
package com.daldanex.repository;

import io.reactivex.functions.Function;

import com.daldanex.config3.DashboardSpec;

final class ModelSaveFunction2 implements Function {
    private final ModelStore store;

    private ModelSaveFunction2(ModelStore store) {
        this.store = store;
    }

    static Function of(ModelStore store) {
        return new ModelSaveFunction2(store);
    }

    @Override
    public Object apply(Object input) {
        // Returns the store's Single without subscribing, so the model is stored only once that
        // Single is subscribed.
        return store.putModel((DashboardSpec) input);
    }
}
