/*
 * An RxJava Function that casts each item to ImmutablePlatformSync and returns what
 * repository.savePlatformSync gives back for it; MigrationTask's step 9 applies it with
 * flatMapSingle to save one sync record per platform.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.repository.RepositoryFacade;

final class SyncJobMapper implements Function {

    private final RepositoryFacade repository;

    private SyncJobMapper(
            final RepositoryFacade repository) {

        this.repository = repository;
    }

    static Function wrap(final RepositoryFacade repository) {
        return new SyncJobMapper(repository);
    }

    @Override
    public Object apply(final Object state) {
        // The cast is unchecked, so any item that is not an ImmutablePlatformSync fails with a
        // ClassCastException before anything is saved.
        return repository.savePlatformSync((ImmutablePlatformSync) state);
    }
}
