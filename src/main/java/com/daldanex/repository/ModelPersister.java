/*
 * Declares persisting a StoredFile, reporting completion as a Single.
 */
package com.daldanex.repository;

import io.reactivex.Single;
import com.daldanex.model.StoredFile;

public interface ModelPersister {

    //// SINGLE
    Single<StoredFile> persist(StoredFile model);

}
