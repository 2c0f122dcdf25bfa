package com.daldanex.app.storage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.couchbase.lite.Database;
import com.couchbase.lite.Query;
import com.couchbase.lite.View;
import com.daldanex.app.storage.mapper.IdMapper;
import com.daldanex.app.storage.mapper.KeyMapper;
import com.daldanex.app.storage.operation.DeleteDocument;
import com.daldanex.app.storage.operation.GetDocument;
import com.daldanex.app.storage.operation.ListEntities;
import com.daldanex.app.storage.operation.PurgeDocument;
import com.daldanex.app.storage.operation.QueryCount;
import com.daldanex.app.storage.operation.SaveDocument;
import com.daldanex.model.BuildConfig;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import org.reactivestreams.Publisher;

import java.util.Collections;

/**
 * Entity store on the Couchbase database. Lists and counts run views: one over all document ids and one
 * per queried property ("type", "platformId", ...). deleteById leaves a deletion tombstone, so the
 * document cannot be saved again (except platforms); the other deletes purge. Writes are applied when
 * they are requested, reads when their result is subscribed to and no transaction runs.
 */
public final class CouchbaseRepository implements EntityStore {
    private static final String ID_VIEW = "ids";
    private static final String KEY_VIEW_PREFIX = "by-";
    private static final String TYPE = "type";

    private final DatabaseFactory databaseFactory;
    private final DocumentMapper mapper;
    // The views' map version: a new schema version rebuilds them.
    private final String viewVersion;
    private final TransactionGate transactions = new TransactionGate();

    CouchbaseRepository(DatabaseFactory databaseFactory, DocumentMapper mapper, BuildConfig buildConfig) {
        this.databaseFactory = databaseFactory;
        this.mapper = mapper;
        this.viewVersion = String.valueOf(buildConfig.getDatabaseVersion());
    }

    @Override
    public Publisher<StorageEntity> loadAll() {
        return transactions.read(Observable.defer(() -> Observable.create(new ListEntities(allQuery(), mapper)))
                .toFlowable(BackpressureStrategy.BUFFER));
    }

    @Override
    public Publisher<Void> save(StorageEntity entity) {
        return applied(Completable.defer(() -> Completable.create(new SaveDocument(entity, mapper, database()))));
    }

    @Override
    public Publisher<StorageEntity> loadByType(EntityType type) {
        return transactions.read(Observable.defer(() -> Observable.create(new ListEntities(keyQuery(TYPE, type.toString()), mapper)))
                .toFlowable(BackpressureStrategy.BUFFER));
    }

    @Override
    public Publisher<StorageEntity> loadByField(EntityType type, String fieldName, Object fieldValue) {
        return transactions.read(fieldEntities(type, fieldName, fieldValue).toFlowable(BackpressureStrategy.BUFFER));
    }

    @Override
    public Publisher<StorageEntity> loadById(String id) {
        return transactions.read(Single.defer(() -> Single.create(new GetDocument(id, mapper, database())))
                .toFlowable());
    }

    @Override
    public Publisher<Void> runAfter(Publisher<Void> whenComplete) {
        return transactions.run(whenComplete);
    }

    @Override
    public Publisher<Integer> countAll() {
        return transactions.read(Single.defer(() -> Single.create(new QueryCount(allQuery())))
                .toFlowable());
    }

    @Override
    public Publisher<Integer> countByType(EntityType type) {
        return transactions.read(Single.defer(() -> Single.create(new QueryCount(keyQuery(TYPE, type.toString()))))
                .toFlowable());
    }

    @Override
    public Publisher<Void> deleteByField(EntityType type, String fieldName, Object fieldValue) {
        return applied(fieldEntities(type, fieldName, fieldValue)
                .flatMapCompletable(entity -> Completable.create(new PurgeDocument(entity.getId(), database()))));
    }

    @Override
    public Publisher<Void> deleteById(String id) {
        return applied(Completable.defer(() -> Completable.create(new DeleteDocument(id, database()))));
    }

    @Override
    public Publisher<Void> deleteByType(EntityType type) {
        return applied(Observable.defer(() -> Observable.create(new ListEntities(keyQuery(TYPE, type.toString()), mapper)))
                .flatMapCompletable(entity -> Completable.create(new PurgeDocument(entity.getId(), database()))));
    }

    @Override
    public Publisher<Void> deleteByKey(String key) {
        return applied(Completable.defer(() -> Completable.create(new PurgeDocument(key, database()))));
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

    private Observable<StorageEntity> fieldEntities(EntityType type, String fieldName, Object fieldValue) {
        return Observable.defer(() -> Observable.create(new ListEntities(keyQuery(fieldName, fieldValue), mapper)))
                .filter(entity -> entity.getType() == type);
    }

    private Database database() {
        return databaseFactory.getCouchbaseDatabase();
    }

    private Query allQuery() {
        View view = database().getView(ID_VIEW);
        view.setMap(new IdMapper(), viewVersion);

        return view.createQuery();
    }

    private Query keyQuery(String key, Object value) {
        View view = database().getView(KEY_VIEW_PREFIX + key);
        view.setMap(new KeyMapper(key), viewVersion);

        Query query = view.createQuery();
        query.setKeys(Collections.singletonList(value));

        return query;
    }
}
