/*
 * An RxJava Function that casts the migrated config to Config and returns what
 * repository.saveConfig gives back for it; MigrationTask applies it with flatMap after all steps
 * have run.
 */
package com.daldanex.app.tasks;

import io.reactivex.functions.Function;

import com.daldanex.config3.Config;
import com.daldanex.repository.RepositoryFacade;

final class SchemaStateMapper implements Function {

    private final RepositoryFacade repository;

    private SchemaStateMapper(
            final RepositoryFacade repository) {

        this.repository = repository;
    }

    static Function wrap(final RepositoryFacade repository) {
        return new SchemaStateMapper(repository);
    }

    @Override
    public Object apply(final Object state) {
        // MigrationTask casts the result back to Config, so what this returns must emit a Config.
        return repository.saveConfig((Config) state);
    }
}
