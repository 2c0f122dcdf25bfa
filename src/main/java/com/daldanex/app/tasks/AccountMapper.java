/*
 * Wraps a RepositoryFacade so that each StorageEntity given to apply is passed to saveRawEntity,
 * and that call's result is returned as the mapped value.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;
import com.daldanex.storage.StorageEntity;

final class AccountMapper implements Function {

    private final RepositoryFacade owner;

    private AccountMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new AccountMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // The raw Function takes Object, so the input must be a StorageEntity or the cast throws
        // ClassCastException.
        return owner.saveRawEntity((StorageEntity) o);
    }
}
