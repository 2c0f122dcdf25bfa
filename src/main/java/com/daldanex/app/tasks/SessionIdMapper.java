/*
 * RxJava Function that passes each StorageEntity to the held RepositoryFacade's saveRawPlatform
 * and returns the result of that call.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;
import com.daldanex.storage.StorageEntity;

final class SessionIdMapper implements Function {

    private final RepositoryFacade owner;

    private SessionIdMapper(RepositoryFacade owner) {
        this.owner = owner;
    }

    static Function of(RepositoryFacade owner) {
        return new SessionIdMapper(owner);
    }

    @Override
    public Object apply(Object o) {
        // The input must be a StorageEntity; any other type throws ClassCastException.
        return owner.saveRawPlatform((StorageEntity) o);
    }
}
