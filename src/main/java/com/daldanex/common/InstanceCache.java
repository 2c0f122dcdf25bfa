/*
 * Caches one lazily created instance per pair of owner object and class, shared across threads
 * through a ConcurrentHashMap. Subclasses ask by class alone or by class plus an owner, and pass a
 * factory that runs when nothing is stored under that key yet.
 */
package com.daldanex.common;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class InstanceCache<Type> {
    private final ConcurrentHashMap<Object, Type> instances =
            new ConcurrentHashMap<>();

    /**
     * Uses the class as its own owner, so it shares entries with getOrCreateKeyed called with a
     * null owner.
     */
    protected <InstanceType extends Type> InstanceType getOrCreate(
            Class<InstanceType> type,
            Factory<InstanceType> factory) {
        return getOrCreateInternal(
                new CacheKey(type, type),
                type,
                factory);
    }

    protected <InstanceType extends Type> InstanceType getOrCreateKeyed(
            @Nullable Object owner,
            Class<InstanceType> type,
            Factory<InstanceType> factory) {
        return getOrCreateInternal(
                new CacheKey(owner == null ? type : owner, type),
                type,
                factory);
    }

    private <InstanceType extends Type> InstanceType getOrCreateInternal(
            CacheKey key,
            Class<InstanceType> type,
            Factory<InstanceType> factory) {

        // Check-then-put without a lock: two threads may both run the factory, but putIfAbsent
        // keeps only the first stored instance and every caller returns that one.
        Object instance = instances.get(key);
        if (instance == null) {
            // A null from the factory makes putIfAbsent throw NullPointerException, because
            // ConcurrentHashMap rejects null values.
            instance = factory.create();
            Type updated = instances.putIfAbsent(key, (Type) instance);
            instance = updated == null ? instance : updated;
        }

        return type.cast(instance);
    }

    public interface Factory<InstanceType> {
        InstanceType create();
    }

    /**
     * Two keys match when both owner and class are equal by equals(); hashCode mixes the same two
     * fields so map lookups agree with equality.
     */
    private static class CacheKey {
        final Object owner;
        final Class<?> type;

        CacheKey(Object owner, Class<?> type) {
            this.owner = owner;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey cacheKey = (CacheKey) o;
            return Objects.equals(owner, cacheKey.owner) &&
                    Objects.equals(type, cacheKey.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(owner, type);
        }
    }
}
