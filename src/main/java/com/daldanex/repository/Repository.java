package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.storage.StorageEntity;

/**
 * A repository contract with a minimal mandatory API.
 *
 * Repositories are used to manage entities of type
 * {@link StorageEntity}, hiding the underlying storage
 * layer to other communicating components.
 */
public interface Repository {

    //// SAVE

    /**
     * Saves a given entity.
     *
     * @param instance The entity to be saved
     * @return Single emitting the saved entity
     */
    Single<StorageEntity> save(StorageEntity instance);

    //// GET()

    /**
     * Retrieves all entities from this repository's type.
     *
     * @return stream emitting items individually
     */
    Observable<StorageEntity> fetchAll();

    /**
     * Fetches the number of current entities for this repository's type.
     *
     * @return Single emitting an {@link Integer} value
     */
    Single<Integer> count();


    //// DELETE(ID)

    /**
     * Removes current entity from this repository's type.
     *
     * @param key The entity key value
     * @return Completable on complete
     */
    Completable deleteById(final String key);

    //// DELETE()

    /**
     * Removes all entities from this repository's type.
     *
     * @return Completable on complete
     */
    Completable deleteAll();

}
