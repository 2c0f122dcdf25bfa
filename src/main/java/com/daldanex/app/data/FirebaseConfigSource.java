/*
 * Exposes Firebase Remote Config values, plus a fetch step, through the ValueReader interface.
 */
package com.daldanex.app.data;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.daldanex.store.ValueReader;

import io.reactivex.Completable;

import org.reactivestreams.Publisher;

public final class FirebaseConfigSource implements ValueReader {
    private final FirebaseRemoteConfig config;

    FirebaseConfigSource(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public long getLong(String key) {
        return config.getLong(key);
    }

    @Override
    public Publisher<Void> getVoidResult() {
        return fetchSingle().toFlowable();
    }

    private Completable fetchSingle() {
        // Completable.create starts a new fetch for each subscriber, and 3600 is the cache
        // expiration in seconds. Fetched values are activated before completion, so getLong sees
        // them once the Publisher completes; the Publisher never emits items.
        return Completable.create(emitter -> config.fetch(3600L)
                .addOnSuccessListener(result -> {
                    config.activateFetched();
                    emitter.onComplete();
                })
                .addOnFailureListener(ErrorForwarder.of(emitter)));
    }
}
