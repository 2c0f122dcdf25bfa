package com.daldanex.repository;

import b.b.b_2;
import b.b.y;
import com.daldanex.model.StoredFile;
import com.daldanex.storage.EntityLoader;

public final class ModelPersisterImpl implements ModelPersister {

    private final EntityLoader loader;

    ModelPersisterImpl(final EntityLoader loader) {
        this.loader = loader;
    }

    @Override
    public y<StoredFile> persist(final StoredFile model) {
        // The result carries the model passed in, not one read back from the loader.
        return b_2.a(this.loader.loadFile(model))
                       .a(model);
    }

}
