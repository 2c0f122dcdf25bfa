package com.daldanex.repository;

import b.b.e.h;

import com.daldanex.config3.DashboardSpec;

/**
 * Removes the input from the wrapped ModelStore and returns removeModel's result. Input must be a
 * DashboardSpec.
 */
final class ModelRemoveFunction implements h {
    private final ModelStore store;

    private ModelRemoveFunction(ModelStore store) {
        this.store = store;
    }

    static h of(ModelStore store) {
        return new ModelRemoveFunction(store);
    }

    @Override
    public Object a(Object input) {
        return store.removeModel((DashboardSpec) input);
    }
}
