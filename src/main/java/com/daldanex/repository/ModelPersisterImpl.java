/*
 * Persists a StoredFile by handing it to EntityLoader.loadFile. Once that publisher completes, the
 * same model instance is emitted; any items it emits are ignored, and an error fails the Single.
 */
package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Single;
import com.daldanex.model.StoredFile;
import com.daldanex.storage.EntityLoader;

public final class ModelPersisterImpl implements ModelPersister {

    private final EntityLoader loader;

    ModelPersisterImpl(final EntityLoader loader) {
        this.loader = loader;
    }

    @Override
    public Single<StoredFile> persist(final StoredFile model) {
        return Completable.fromPublisher(this.loader.loadFile(model))
                       .toSingleDefault(model);
    }

}
