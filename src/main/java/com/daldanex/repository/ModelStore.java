package com.daldanex.repository;

import b.b.b_2;
import b.b.e.k;
import b.b.m_2;
import b.b.r;
import b.b.y;

import com.c.a.c_2;
import com.daldanex.config3.DashboardSpec;
import com.daldanex.functional.Predicate;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory models keyed by getId(). The HashMap has no locking, so reads and writes must not run
 * concurrently.
 */
public class ModelStore<ModelType extends DashboardSpec> {
    private final Map<String, ModelType> entries = new HashMap<>();
    private final c_2<ModelType> cache = c_2.a();

    private final String name;

    public ModelStore(String name) {
        this.name = name;
    }

    public r<ModelType> observeModels() {
        return cache;
    }

    /**
     * entries is read inside the supplier, so the values reflect the map when the supplier runs,
     * not when this method was called.
     */
    r<ModelType> listModels() {
        return r.a(() -> r.a(entries.values()));
    }

    r<ModelType> listModelsMatching(Predicate<ModelType> predicate) {
        return r.a(() -> r.a(entries.values()))
                .a(ModelFilterAdapter.create(predicate));
    }

    m_2<ModelType> getModel(String id) {
        return m_2.a(() -> entries.get(id));
    }

    /**
     * A model with an id already present replaces the earlier one.
     */
    y<ModelType> putModel(ModelType model) {
        return y.c(() -> {
            entries.put(model.getId(), model);
            return model;
        });
    }

    /**
     * Returns the given model even when no entry had its id.
     */
    y<ModelType> removeModel(ModelType model) {
        return y.c(() -> {
            entries.remove(model.getId());
            return model;
        });
    }

    // Keeps only the entries accepted by the predicate.
    b_2 retainMatching(Predicate<ModelType> predicate) {
        // retainAll compares whole entries, key and value, against the collected matches.
        return r
                .a(() -> r.a(entries.entrySet()))
                .a((k<Map.Entry<String, ModelType>>) entry -> predicate.test(entry.getValue()))
                .p()
                .e(list -> entries.entrySet().retainAll(list))
                .c();
    }

    b_2 deleteModel(ModelType model) {
        return deleteModelById(model.getId());
    }

    /**
     * An unknown id is a no-op.
     */
    b_2 deleteModelById(String id) {
        return b_2.a(() -> {
            entries.remove(id);
        });
    }
}
