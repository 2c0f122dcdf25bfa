/*
 * Routes each EntityStore call to two stores at once, hands the caller only the primary store's
 * result, and checks the shadow store's result against it in the background. The constructor reads
 * a stored flag to decide whether RoomRepository or CouchbaseRepository is primary, and reports
 * that choice to analytics. Each operation goes through dispatch, which caches the primary stream
 * and appends a comparison step. compareResults sorts both result lists with valueComparator, and
 * listsMatch and valuesMatch then walk the two lists pair by pair. Mismatches and shadow failures
 * are only logged and never change or fail what the caller receives.
 */
package com.daldanex.app.storage;

import android.content.SharedPreferences;

import io.reactivex.Flowable;

import com.daldanex.app.analytics.AnalyticsTracker;
import com.daldanex.functional.Function;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.config.Preferences;
import com.daldanex.model.BuildConfig;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import org.reactivestreams.Publisher;

import java.util.Comparator;
import java.util.Objects;

public final class DualStorageAdapter implements EntityStore
{

private final EntityStore primaryStore;
/**
 * Runs the same operation as primaryStore, but its output is only compared and logged, never
 * returned.
 */
private final EntityStore shadowStore;
// Orders the values of both stores so that they can be compared element by element.
private static Comparator<Object> valueComparator = (value1, value2) -> {
    int compared;
    if (value1 instanceof Boolean && value2 instanceof Boolean) {
        compared = Boolean.compare((boolean) value1, (boolean) value2);
    } else if (value1 instanceof Integer && value2 instanceof Integer) {
        // Counts 3 and 5 give a negative result, so 3 sorts first.
        compared = Integer.compare((int) value1, (int) value2);
    } else if (value1 instanceof StorageEntity && value2 instanceof StorageEntity) {
        String id1 = ((StorageEntity) value1).getId();
        String id2 = ((StorageEntity) value2).getId();
        // Entities sort by id in String order, so "10" comes before "9"; both ids must be non-null
        // or compareTo throws NullPointerException.
        compared = id1.compareTo(id2);
    } else {
        // Any other pair, including mixed types or nulls, counts as equal, so the sort does not
        // decide the order of such values.
        compared = 0;
    }
    return compared;
};

//-------------------------------------------------------------
// DualStorageAdapter
//-------------------------------------------------------------
public DualStorageAdapter(DatabaseFactory databaseFactory, DocumentMapper documentMapper,
        RecordMapper recordMapper, BuildConfig buildConfig,
        Preferences config, SharedPreferences sharedPreferences) {
    // The flag defaults to false when absent, so CouchbaseRepository is then primary and
    // RoomRepository the shadow. config must also be an AnalyticsTracker, or the cast throws
    // ClassCastException.
    if (sharedPreferences.getBoolean("database-upgrade", false)) {
        Log.debug("Storage adapter is using upgraded database");
        ((AnalyticsTracker) config).setDatabaseUpgrade(true);
        // With the flag set the roles swap: RoomRepository serves callers and CouchbaseRepository
        // becomes the shadow.
        primaryStore = new RoomRepository(databaseFactory, recordMapper);
        shadowStore = new CouchbaseRepository(databaseFactory, documentMapper, buildConfig);
    } else {
        Log.debug("Storage adapter is using default database");
        ((AnalyticsTracker) config).setDatabaseUpgrade(false);
        primaryStore = new CouchbaseRepository(databaseFactory, documentMapper, buildConfig);
        shadowStore = new RoomRepository(databaseFactory, recordMapper);
    }
}

//-------------------------------------------------------------
// loadAll
//-------------------------------------------------------------
@Override
public Publisher<StorageEntity> loadAll() {
    return dispatch(EntityStore::loadAll);
}

//-------------------------------------------------------------
// loadById
//-------------------------------------------------------------
@Override
public Publisher<StorageEntity> loadById(String id) {
    return dispatch(store -> store.loadById(id));
}

//-------------------------------------------------------------
// loadByType
//-------------------------------------------------------------
@Override
public Publisher<StorageEntity> loadByType(EntityType type) {
    return dispatch(store -> store.loadByType(type));
}

//-------------------------------------------------------------
// loadByField
//-------------------------------------------------------------
@Override
public Publisher<StorageEntity> loadByField(EntityType type, String field, Object value) {
    return dispatch(store -> store.loadByField(type, field, value));
}

//-------------------------------------------------------------
// countAll
//-------------------------------------------------------------
@Override
public Publisher<Integer> countAll() {
    return dispatch(EntityStore::countAll);
}

//-------------------------------------------------------------
// countByType
//-------------------------------------------------------------
@Override
public Publisher<Integer> countByType(EntityType type) {
    return dispatch(store -> store.countByType(type));
}

//-------------------------------------------------------------
// save
//-------------------------------------------------------------
@Override
public Publisher<Void> save(StorageEntity storageEntity) {
    // Both stores get the save; the shadow's publisher is subscribed only inside the comparison,
    // after the primary save has completed.
    return dispatch(store -> store.save(storageEntity));
}

//-------------------------------------------------------------
// deleteById
//-------------------------------------------------------------
@Override
public Publisher<Void> deleteById(String id) {
    return dispatch(store -> store.deleteById(id));
}

//-------------------------------------------------------------
// deleteByKey
//-------------------------------------------------------------
@Override
public Publisher<Void> deleteByKey(String key) {
    return dispatch(store -> store.deleteByKey(key));
}

//-------------------------------------------------------------
// deleteByType
//-------------------------------------------------------------
@Override
public Publisher<Void> deleteByType(EntityType type) {
    return dispatch(store -> store.deleteByType(type));
}

//-------------------------------------------------------------
// deleteByField
//-------------------------------------------------------------
@Override
public Publisher<Void> deleteByField(EntityType type, String field, Object value) {
    return dispatch(store -> store.deleteByField(type, field, value));
}

//-------------------------------------------------------------
// runAfter
//-------------------------------------------------------------
@Override
public Publisher<Void> runAfter(Publisher<Void> completion) {
    // Only the primary store takes part, with no shadow call or comparison.
    return primaryStore.runAfter(completion);
}

//-------------------------------------------------------------
// dispatch
//-------------------------------------------------------------
// Returns the primary store's result and checks the shadow store's result against it.
private <T> Publisher<T> dispatch(Function<EntityStore, Publisher<T>> function) {
    // replay().autoConnect() runs the primary operation once, on the first subscription, and
    // replays its items. The caller's pass and the later comparison therefore see the same values
    // without querying the primary twice.
    Flowable resultOne = Flowable.fromPublisher(function.apply(primaryStore)).replay().autoConnect();
    // concatWith subscribes to the comparison only after the primary stream completes. The caller
    // gets the primary items first, and the stream ends after the shadow has run and been checked.
    // If the primary errors or the caller cancels first, the shadow is never subscribed.
    return resultOne.concatWith(compareResults(resultOne, Flowable.fromPublisher(function.apply(shadowStore))));
}

//-------------------------------------------------------------
// compareResults
//-------------------------------------------------------------
private <T> io.reactivex.Completable compareResults(
        Flowable<T> resultOne, Flowable<T> resultTwo) {
    // Sorting first makes the check ignore order: primary [2, 1] and shadow [1, 2] both become [1,
    // 2] and match. ignoreElements drops the boolean, and errors from either side, including a
    // ClassCastException thrown in valuesMatch, are logged and then turned into completion.
    return io.reactivex.Single.zip(
                    resultOne.toSortedList(valueComparator),
                    resultTwo.toSortedList(valueComparator),
                    this::listsMatch)
            .doOnError(error -> Log.error(new ChainedException(
                    "Shadow database error", error)))
            .toObservable().ignoreElements().onErrorComplete();
}

/**
 * Compares the lists up to the longer length. With sizes 3 and 2, indices 0 and 1 go to
 * valuesMatch and index 2 is logged with room-value "missing". base-value is always the primary's
 * element and room-value the shadow's, whichever repository each one is.
 */
private boolean listsMatch(java.util.List<?> list1, java.util.List<?> list2) {
    boolean matching = true;
    for (int i = 0; i < Math.max(list1.size(), list2.size()); i++) {
        if (i < list1.size() && i < list2.size()) {
            // &= keeps the loop going after a mismatch, so each differing position gets its own
            // log entry.
            matching &= valuesMatch(list1.get(i), list2.get(i));
        } else {
            matching = false;
            Log.error(new ChainedException("Default and room database values do not match",
                    new LogData[]{LogData.of("base-value", i < list1.size() ? list1.get(i) : "missing"),
                            LogData.of("room-value", i < list2.size() ? list2.get(i) : "missing")}));
        }
    }
    return matching;
}

//-------------------------------------------------------------
// valuesMatch
//-------------------------------------------------------------
private boolean valuesMatch(Object value1, Object value2) {
    boolean matching;
    // Only value1 is type-checked, and value2 is then cast to the same type. Entities match on id
    // and type alone, so differing data under the same id still counts as a match.
    if (value1 instanceof StorageEntity) {
        StorageEntity entity1 = (StorageEntity) value1;
        StorageEntity entity2 = (StorageEntity) value2;
        matching = Objects.equals(entity1.getId(), entity2.getId())
                && Objects.equals(entity1.getType(), entity2.getType());
    } else {
        // Objects.equals treats two nulls as equal and compares Integer counts by value.
        matching = Objects.equals(value1, value2);
    }
    if (!matching) {
        Log.error(new ChainedException("Default and room database values do not match",
                new LogData[]{LogData.of("base-value", value1), LogData.of("room-value", value2)}));
    }
    return matching;
}

}
