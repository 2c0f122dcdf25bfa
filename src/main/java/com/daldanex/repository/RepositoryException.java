/*
 * Carries the context of a failed repository call (a model id, the model itself or a raw storage
 * entity) together with the message and cause, and reports that context as log data. Each
 * package-private constructor supplies one kind of context and funnels into the private
 * constructor. That constructor fills in any missing piece from a wrapped RepositoryException.
 */
package com.daldanex.repository;

import com.daldanex.config3.DashboardSpec;
import com.daldanex.storage.StorageEntity;
import com.daldanex.common.LogData;
import com.daldanex.common.HasLogData;
import com.daldanex.common.ChainedException;

import javax.annotation.Nullable;

public final class RepositoryException extends ChainedException implements HasLogData {
    @Nullable
    private final String modelId;
    @Nullable
    private final DashboardSpec model;
    @Nullable
    private final StorageEntity storageEntity;

    RepositoryException(String message, Throwable cause) {
        this(message, null, null, null, cause);
    }

    RepositoryException(String message, String modelId, Throwable cause) {
        this(message, modelId, null, null, cause);
    }

    RepositoryException(String message, DashboardSpec model, Throwable cause) {
        // The id is read from the model, so a null model throws NullPointerException before the
        // exception exists.
        this(message, model.getId(), model, null, cause);
    }

    RepositoryException(String message, StorageEntity storageEntity, Throwable cause) {
        // The id comes from storageEntity.getId(), so a null entity throws NullPointerException
        // here.
        this(message, storageEntity.getId(), null, storageEntity, cause);
    }

    private RepositoryException(String message,
                                @Nullable String modelId,
                                @Nullable DashboardSpec model,
                                @Nullable StorageEntity storageEntity,
                                Throwable cause) {
        super(message, cause);

        // Missing context is taken over from a wrapped repository exception.
        if (cause instanceof RepositoryException) {
            // A value given here always wins over the cause's. Example: wrapping a cause that
            // holds model-id "a" with an exception built from only a message keeps "a" as its
            // model-id.
            this.modelId = modelId == null ? ((RepositoryException) cause).modelId : modelId;
            this.model = model == null ? ((RepositoryException) cause).model : model;
            this.storageEntity = storageEntity == null ? ((RepositoryException) cause).storageEntity : storageEntity;
        } else {
            this.modelId = modelId;
            this.model = model;
            this.storageEntity = storageEntity;
        }
    }

    @Override
    public LogData[] getData() {
        // Appends this exception's three context entries after the superclass's data; fields that
        // are null are still passed to LogData.of.
        return mergeData(super.getData(), new LogData[] {
                LogData.of("model", model),
                LogData.of("model-id", modelId),
                LogData.of("storage-entity", storageEntity),
        });
    }
}
