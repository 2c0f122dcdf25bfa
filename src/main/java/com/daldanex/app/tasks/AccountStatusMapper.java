/*
 * Adapts RepositoryFacade.saveRawEntity to an RxJava Function; apply hands each incoming
 * StorageEntity to the held facade and returns whatever that save call gives back.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;
import com.daldanex.storage.StorageEntity;

final class AccountStatusMapper implements Function {

    private final RepositoryFacade owner;

    private AccountStatusMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new AccountStatusMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // Only StorageEntity inputs are accepted; anything else fails the cast with
        // ClassCastException.
        return owner.saveRawEntity((StorageEntity) o);
    }
}
