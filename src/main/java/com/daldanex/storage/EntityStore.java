package com.daldanex.storage;

/**
 * Persistence operations for StorageEntity values. Every method, including the deletes and counts,
 * returns its result wrapped in org.a.b_2.
 */
public interface EntityStore {
    org.a.b_2<StorageEntity> loadAll();

    org.a.b_2<Void> save(StorageEntity entity);

    org.a.b_2<StorageEntity> loadByType(EntityType type);

    org.a.b_2<StorageEntity> loadByField(EntityType type, String fieldName, Object fieldValue);

    org.a.b_2<StorageEntity> loadById(String id);

    org.a.b_2<Void> runAfter(org.a.b_2<Void> whenComplete);

    org.a.b_2<Integer> count2();

    org.a.b_2<Integer> countByType(EntityType type);

    org.a.b_2<Void> deleteByField(EntityType type, String fieldName, Object fieldValue);

    org.a.b_2<Void> deleteById(String id);

    org.a.b_2<Void> deleteByType(EntityType type);

    org.a.b_2<Void> deleteByKey(String key);
}
