/*
 * Every query is keyed on the id, type or platformId column of records, the same columns
 * RoomRepository queries.
 */
package com.daldanex.app.storage;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Maybe;

import com.daldanex.storage.EntityType;

import java.util.List;

/**
 * Room DAO of the `records` table. RoomRecordStore is its generated implementation.
 */
@Dao
public interface RecordDao {
    /**
     * Uses Room's default conflict strategy (abort), so inserting an existing id fails;
     * RoomRepository.save only inserts after an update changed no row.
     */
    @Insert
    void insert(StorageRecord record);

    /**
     * Returns the number of rows updated, matched by primary key; 0 means no record with that id.
     */
    @Update
    int update(StorageRecord record);

    @Query("DELETE FROM records WHERE id = :id")
    int deleteById(String id);

    @Query("DELETE FROM records WHERE type = :type")
    int deleteByType(EntityType type);

    /**
     * The platformId column holds the entity's "platformId" value copied out by RecordMapper.
     */
    @Query("DELETE FROM records WHERE type = :type AND platformId = :platformId")
    int deleteByTypeAndKey(EntityType type, String platformId);

    @Query("SELECT * FROM records")
    Maybe<List<StorageRecord>> getAll();

    @Query("SELECT * FROM records WHERE type = :type")
    Maybe<List<StorageRecord>> getByType(EntityType type);

    @Query("SELECT * FROM records WHERE type = :type AND platformId = :platformId")
    Maybe<List<StorageRecord>> getByTypeAndKey(EntityType type, String platformId);

    /**
     * Completes without a value when no row has this id.
     */
    @Query("SELECT * FROM records WHERE id = :id")
    Maybe<StorageRecord> getById(String id);

    @Query("SELECT COUNT(*) FROM records")
    Maybe<Integer> countAll();

    @Query("SELECT COUNT(*) FROM records WHERE type = :type")
    Maybe<Integer> countByType(EntityType type);
}
