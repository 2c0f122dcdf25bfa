/*
 * Declares the persistence contract for StorageEntity records. Loads select all records, records
 * of one EntityType, one id, or a field name and value within a type. Counts cover everything or
 * one type. Deletes select by id, type, key, or field within a type, and save writes a single
 * entity.
 */
package com.daldanex.storage;

/**
 * Persistence operations for StorageEntity values. Every method, including the deletes and counts,
 * returns its result wrapped in org.reactivestreams.Publisher.
 */
public interface EntityStore {
    org.reactivestreams.Publisher<StorageEntity> loadAll();

    org.reactivestreams.Publisher<Void> save(StorageEntity entity);

    org.reactivestreams.Publisher<StorageEntity> loadByType(EntityType type);

    org.reactivestreams.Publisher<StorageEntity> loadByField(EntityType type, String fieldName, Object fieldValue);

    org.reactivestreams.Publisher<StorageEntity> loadById(String id);

    org.reactivestreams.Publisher<Void> runAfter(org.reactivestreams.Publisher<Void> whenComplete);

    org.reactivestreams.Publisher<Integer> countAll();

    org.reactivestreams.Publisher<Integer> countByType(EntityType type);

    org.reactivestreams.Publisher<Void> deleteByField(EntityType type, String fieldName, Object fieldValue);

    org.reactivestreams.Publisher<Void> deleteById(String id);

    org.reactivestreams.Publisher<Void> deleteByType(EntityType type);

    org.reactivestreams.Publisher<Void> deleteByKey(String key);
}
