/*
 * Keeps models in an in-memory HashMap keyed by getId() and exposes reads and writes as lazy
 * RxJava sources. Nothing touches the map until a subscriber arrives, and each subscription acts
 * on the map as it is at that moment. A later put with the same id replaces the earlier model.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.config3.DashboardSpec;
import com.daldanex.functional.Predicate;

import java.util.HashMap;
import java.util.Map;

public class ModelStore<ModelType extends DashboardSpec> {
    private final Map<String, ModelType> entries = new HashMap<>();
    private final PublishRelay<ModelType> cache = PublishRelay.create();

    private final String name;

    public ModelStore(String name) {
        this.name = name;
    }

    public Observable<ModelType> observeModels() {
        return cache;
    }

    Observable<ModelType> listModels() {
        // defer re-reads entries.values() on each subscription, so every subscriber sees the map
        // as it is then, not as it was when the Observable was built.
        return Observable.defer(() -> Observable.fromIterable(entries.values()));
    }

    /**
     * Filtering goes through ModelFilterAdapter, which casts each value to DashboardSpec; the
     * ModelType bound keeps that cast valid.
     */
    Observable<ModelType> listModelsMatching(Predicate<ModelType> predicate) {
        return Observable.defer(() -> Observable.fromIterable(entries.values()))
                .filter(ModelFilterAdapter.create(predicate));
    }

    Maybe<ModelType> getModel(String id) {
        // Completes empty when no model has that id, because Maybe.fromCallable treats a null
        // result as no value.
        return Maybe.fromCallable(() -> entries.get(id));
    }

    /**
     * Emits the same model it stored; a model whose id is already present overwrites the old
     * entry.
     */
    Single<ModelType> putModel(ModelType model) {
        return Single.fromCallable(() -> {
            entries.put(model.getId(), model);
            return model;
        });
    }

    /**
     * Removal is by id, so any stored model with that id is dropped, and the Single still emits
     * the given model even if nothing was stored.
     */
    Single<ModelType> removeModel(ModelType model) {
        return Single.fromCallable(() -> {
            entries.remove(model.getId());
            return model;
        });
    }

    // Keeps only the entries accepted by the predicate.
    Completable retainMatching(Predicate<ModelType> predicate) {
        // toList collects every accepted entry before retainAll runs, so the map is not changed
        // while it is still being iterated; with entries a and b where only b passes, the map ends
        // holding just b.
        return Observable
                .defer(() -> Observable.fromIterable(entries.entrySet()))
                .filter(entry -> predicate.test(entry.getValue()))
                .toList()
                .map(list -> entries.entrySet().retainAll(list))
                .ignoreElement();
    }

    Completable deleteModel(ModelType model) {
        // Delegates by id, so the Completable removes whatever entry holds that id when it is
        // subscribed.
        return deleteModelById(model.getId());
    }

    Completable deleteModelById(String id) {
        return Completable.fromAction(() -> {
            entries.remove(id);
        });
    }
}
