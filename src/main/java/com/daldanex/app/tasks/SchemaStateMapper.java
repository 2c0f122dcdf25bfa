package com.daldanex.app.tasks;

import b.b.e.h;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

/**
 * Saves the migrated config once the migration steps are done.
 */
final class SchemaStateMapper implements h {

    private final RepositoryFacade repository;

    private SchemaStateMapper(
            final RepositoryFacade repository) {

        this.repository = repository;
    }

    static h wrap(final RepositoryFacade repository) {
        return new SchemaStateMapper(repository);
    }

    /**
     * Input that is not a Config fails the cast with ClassCastException.
     */
    @Override
    public Object a(final Object state) {
        return repository.saveConfig((Config) state);
    }
}
