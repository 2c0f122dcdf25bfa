package com.daldanex.app.storage;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

/**
 * The Room database ("room-database.db") holding the storage records. RecordDatabase_Impl is its
 * generated implementation.
 */
@Database(entities = {StorageRecord.class}, version = 1, exportSchema = false)
@TypeConverters(TypeConverter.class)
public abstract class RecordDatabase extends RoomDatabase {
    public abstract RecordDao recordDao();
}
