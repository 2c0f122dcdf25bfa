package com.daldanex.app.storage;

import com.daldanex.storage.StorageEntity;

/**
 * Converts between storage entities and Room records. The record keeps the entity's "platformId" in its
 * own column (so it can be queried) and the whole data as JSON.
 */
public final class RecordMapper {

    public StorageRecord toRecord(StorageEntity entity) {
        return new StorageRecord(entity.getId(), entity.getType(), entity.getStringOrNull("platformId"), entity.toJson());
    }

    public StorageEntity toModel(StorageRecord record) {
        return StorageEntity.builder()
                .withId(record.id)
                .withEntityType(record.type)
                .withJson(record.data)
                .build();
    }
}
