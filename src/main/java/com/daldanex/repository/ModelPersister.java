package com.daldanex.repository;

import b.b.y;
import com.daldanex.model.StoredFile;

/**
 * Contract for persisting a StoredFile; a single method returns the persisted file.
 */
public interface ModelPersister {

    //// SINGLE
    y<StoredFile> persist(StoredFile model);

}
