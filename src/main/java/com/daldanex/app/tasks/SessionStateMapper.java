/*
 * Adapts RepositoryFacade.saveRawWidget to an RxJava Function: each StorageEntity applied is saved
 * through the held facade, and the call's result is returned.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;
import com.daldanex.storage.StorageEntity;

final class SessionStateMapper implements Function {

    private final RepositoryFacade owner;

    private SessionStateMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new SessionStateMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // Inputs that are not a StorageEntity throw ClassCastException here.
        return owner.saveRawWidget((StorageEntity) o);
    }
}
