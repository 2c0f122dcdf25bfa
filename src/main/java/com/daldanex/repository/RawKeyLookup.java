/*
 * Wraps an EntityStore as a Function that deletes by key: apply casts its argument to String and
 * returns the result of deleteById for that id.
 */
package com.daldanex.repository;

import com.daldanex.storage.EntityStore;
import com.daldanex.functional.Function;

final class RawKeyLookup implements Function {
    private final EntityStore rawStorage;

    private RawKeyLookup(EntityStore rawStorage) {
        this.rawStorage = rawStorage;
    }

    static Function create(EntityStore rawStorage) {
        return new RawKeyLookup(rawStorage);
    }

    @Override
    public Object apply(Object input) {
        return rawStorage.deleteById((String) input);
    }
}
