package com.daldanex.app.storage;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.daldanex.storage.EntityType;

/**
 * Room row of the `records` table: one storage entity, its type, the platform it belongs to (if any) and
 * its data as JSON.
 */
@Entity(tableName = "records")
public class StorageRecord {
    @PrimaryKey
    @NonNull
    public String id;

    public EntityType type;

    public String platformId;

    public String data;

    public StorageRecord(@NonNull String id, EntityType type, String platformId, String data) {
        this.id = id;
        this.type = type;
        this.platformId = platformId;
        this.data = data;
    }
}
