package com.daldanex.app.storage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import org.reactivestreams.Publisher;

import java.util.List;
import java.util.Objects;

/**
 * Entity store on the Room records table. Loading by "platformId" uses the record's own column; any
 * other field is matched in the entities of the type. Writes are applied when they are requested, reads
 * when their result is subscribed to and no transaction runs.
 */
public final class RoomRepository implements EntityStore {
    private static final String PLATFORM_ID = "platformId";

    private final DatabaseFactory databaseFactory;
    private final RecordMapper mapper;
    private final TransactionGate transactions = new TransactionGate();

    RoomRepository(DatabaseFactory databaseFactory, RecordMapper mapper) {
        this.databaseFactory = databaseFactory;
        this.mapper = mapper;
    }

    @Override
    public Publisher<StorageEntity> loadAll() {
        return transactions.read(toEntities(records().getAll()));
    }

    /**
     * Updates the record with the entity's id, or inserts it when there is none.
     */
    @Override
    public Publisher<Void> save(StorageEntity entity) {
        return applied(Completable.fromAction(() -> {
            StorageRecord record = mapper.toRecord(entity);
            RecordDao records = records();

            databaseFactory.getRoomDatabase().runInTransaction(() -> {
                if (records.update(record) == 0) {
                    records.insert(record);
                }
            });
        }));
    }

    @Override
    public Publisher<StorageEntity> loadByType(EntityType type) {
        return transactions.read(toEntities(records().getByType(type)));
    }

    @Override
    public Publisher<StorageEntity> loadByField(EntityType type, String fieldName, Object fieldValue) {
        if (PLATFORM_ID.equals(fieldName)) {
            return transactions.read(toEntities(records().getByTypeAndKey(type, (String) fieldValue)));
        }

        return Flowable.fromPublisher(loadByType(type))
                .filter(entity -> Objects.equals(entity.getData().get(fieldName), fieldValue));
    }

    @Override
    public Publisher<StorageEntity> loadById(String id) {
        return transactions.read(records().getById(id).map(mapper::toModel).toFlowable());
    }

    @Override
    public Publisher<Void> runAfter(Publisher<Void> whenComplete) {
        return transactions.run(whenComplete);
    }

    @Override
    public Publisher<Integer> countAll() {
        return transactions.read(records().countAll().toFlowable());
    }

    @Override
    public Publisher<Integer> countByType(EntityType type) {
        return transactions.read(records().countByType(type).toFlowable());
    }

    @Override
    public Publisher<Void> deleteByField(EntityType type, String fieldName, Object fieldValue) {
        if (PLATFORM_ID.equals(fieldName)) {
            return applied(Completable.fromAction(() -> records().deleteByTypeAndKey(type, (String) fieldValue)));
        }

        return applied(Flowable.fromPublisher(loadByField(type, fieldName, fieldValue))
                .flatMapCompletable(entity -> Completable.fromAction(() -> records().deleteById(entity.getId()))));
    }

    @Override
    public Publisher<Void> deleteById(String id) {
        return applied(Completable.fromAction(() -> records().deleteById(id)));
    }

    @Override
    public Publisher<Void> deleteByType(EntityType type) {
        return applied(Completable.fromAction(() -> records().deleteByType(type)));
    }

    @Override
    public Publisher<Void> deleteByKey(String key) {
        return applied(Completable.fromAction(() -> records().deleteById(key)));
    }

    private RecordDao records() {
        return databaseFactory.getRoomDatabase().recordDao();
    }

    /**
     * Writes are applied at once, on the calling thread, and the result replays their outcome. The
     * DualStorageAdapter subscribes to the shadow store's result only when there are values to compare,
     * so a write that waited for a subscriber would never reach the shadow store.
     */
    private static Publisher<Void> applied(Completable write) {
        Throwable error = write.blockingGet();

        return error == null ? Flowable.<Void>empty() : Flowable.<Void>error(error);
    }

    private Publisher<StorageEntity> toEntities(Maybe<List<StorageRecord>> records) {
        return records.flattenAsFlowable(list -> list).map(mapper::toModel);
    }
}
