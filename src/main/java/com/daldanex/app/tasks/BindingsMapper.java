/*
 * An RxJava Function that casts each incoming item to StorageEntity and returns what
 * repository.saveRawWidget gives back for it; MigrationTask's step 7 applies it with flatMapSingle
 * to save every rewritten widget.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.repository.RepositoryFacade;
import com.daldanex.storage.StorageEntity;

final class BindingsMapper implements Function {

    private final RepositoryFacade repository;

    private BindingsMapper(
            final RepositoryFacade repository) {

        this.repository = repository;
    }

    static Function wrap(final RepositoryFacade repository) {
        return new BindingsMapper(repository);
    }

    @Override
    public Object apply(final Object state) {
        // The cast is unchecked, so any item that is not a StorageEntity fails with a
        // ClassCastException before the repository is reached.
        return repository.saveRawWidget((StorageEntity) state);
    }
}
