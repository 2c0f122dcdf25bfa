/*
 * Stores StorageRecord rows in the records table through Room, with one column each for id, type,
 * platformId and data. Each write binds its arguments to a prepared statement and runs it inside
 * its own transaction on the calling thread, then returns the affected row count. Each read binds
 * its arguments at call time and returns a Maybe whose callable runs the query when subscribed and
 * maps each cursor row back into a StorageRecord. TypeConverter turns an EntityType into the
 * stored type string and back, and null arguments are bound as SQL NULL.
 */
package com.daldanex.app.storage;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;

import com.daldanex.storage.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RoomRecordStore implements RecordDao {
/**
 * All statements run against this database, and every write method brackets its work with
 * beginTransaction and endTransaction on it.
 */
private final RoomDatabase database;
/**
 * Built once and reused by insert; its bind fills the four placeholders in column order.
 */
private final EntityInsertionAdapter<StorageRecord> insertAdapter;
private final EntityDeletionOrUpdateAdapter<StorageRecord> updateAdapter;
/**
 * Each SharedSQLiteStatement field holds one delete query. acquire() hands out a compiled
 * statement and release() gives it back for the next call, so each acquire is paired with a
 * release in a finally.
 */
private final SharedSQLiteStatement deleteByIdStatement;
private final SharedSQLiteStatement deleteByTypeStatement;
private final SharedSQLiteStatement deleteByTypeAndPlatformStatement;

public RoomRecordStore(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<StorageRecord>(database) {

        @Override
        public String createQuery() {
            // OR ABORT makes a constraint conflict, such as a clash on a key the table declares
            // unique, abort this statement and throw instead of replacing the row.
            return "INSERT OR ABORT INTO `records`(`id`,`type`,`platformId`,`data`) VALUES (?,?,?,?)";
        }

        @Override
        public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, StorageRecord value) {
            // Placeholders 1 to 4 follow the column list in the query: id, type, platformId, data.
            // A null field is bound as SQL NULL rather than skipped.
            if (value.id == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, value.id);
            }
            String _tmp;
            // The type is stored under its TypeConverter name, and a null name is stored as NULL.
            _tmp = TypeConverter.toName(value.type);
            if (_tmp == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, _tmp);
            }
            if (value.platformId == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, value.platformId);
            }
            if (value.data == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindString(4, value.data);
            }
        }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<StorageRecord>(database) {
        @Override
        public String createQuery() {
            // All four columns are rewritten and the row is found by WHERE id = ?, the fifth
            // placeholder. A record whose id matches no row therefore changes nothing, and update
            // returns 0.
            return "UPDATE OR ABORT `records` SET `id` = ?,`type` = ?,`platformId` = ?,`data` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, StorageRecord value) {
            if (value.id == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, value.id);
            }
            String _tmp;
            _tmp = TypeConverter.toName(value.type);
            if (_tmp == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, _tmp);
            }
            if (value.platformId == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, value.platformId);
            }
            if (value.data == null) {
                stmt.bindNull(4);
            } else {
                stmt.bindString(4, value.data);
            }
            // The id is bound again for the WHERE clause; it is the same value as placeholder 1,
            // so the matched row keeps its id.
            if (value.id == null) {
                stmt.bindNull(5);
            } else {
                stmt.bindString(5, value.id);
            }
        }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
        @Override
        public String createQuery() {
            String _query = "DELETE FROM records WHERE id = ?";
            return _query;
        }
    };
    this.deleteByTypeStatement = new SharedSQLiteStatement(database) {
        @Override
        public String createQuery() {
            String _query = "DELETE FROM records WHERE type = ?";
            return _query;
        }
    };
    this.deleteByTypeAndPlatformStatement = new SharedSQLiteStatement(database) {
        @Override
        public String createQuery() {
            // Both conditions must hold, so a row with the right type but a different platformId
            // is kept.
            String _query = "DELETE FROM records WHERE type = ? AND platformId = ?";
            return _query;
        }
    };
}

@Override
public void insert(final StorageRecord record) {
    // setTransactionSuccessful() is reached only when the adapter call returns without throwing.
    // endTransaction() runs on every path.
    this.database.beginTransaction();
    try {
        this.insertAdapter.insert(record);
        this.database.setTransactionSuccessful();
    } finally {
        this.database.endTransaction();
    }
}

@Override
public int update(final StorageRecord record) {
    // The returned count is whatever the update adapter reports, and it is returned only after
    // setTransactionSuccessful() has run.
    int total = 0;
    this.database.beginTransaction();
    try {
        // handle binds the record and runs the UPDATE. For example, it reports 0 when no row has
        // this id.
        total += this.updateAdapter.handle(record);
        this.database.setTransactionSuccessful();
        return total;
    } finally {
        this.database.endTransaction();
    }
}

@Override
public int deleteById(final String id) {
    // The statement is taken from acquire() outside the try, so a failure in acquire() leaves
    // nothing to hand back. The finally returns it through release(_stmt) after endTransaction()
    // on every other path.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
    this.database.beginTransaction();
    try {
        // A null id binds NULL, and id = NULL is never true in SQL, so the call deletes nothing
        // and returns 0.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        // executeUpdateDelete gives the number of rows removed.
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
    } finally {
        this.database.endTransaction();
        this.deleteByIdStatement.release(_stmt);
    }
}

@Override
public int deleteByType(final EntityType type) {
    // Follows the same acquire, transaction and release order as deleteById.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteByTypeStatement.acquire();
    this.database.beginTransaction();
    try {
        final String _tmp;
        // The type is converted inside the try, so a throw from toName still ends the transaction
        // and releases the statement.
        _tmp = TypeConverter.toName(type);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
    } finally {
        this.database.endTransaction();
        this.deleteByTypeStatement.release(_stmt);
    }
}

@Override
public int deleteByTypeAndKey(final EntityType type, final String platformId) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = this.deleteByTypeAndPlatformStatement.acquire();
    this.database.beginTransaction();
    try {
        final String _tmp;
        _tmp = TypeConverter.toName(type);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (platformId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, platformId);
        }
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
    } finally {
        this.database.endTransaction();
        this.deleteByTypeAndPlatformStatement.release(_stmt);
    }
}

@Override
public Maybe<List<StorageRecord>> getAll() {
    final String _sql = "SELECT * FROM records";
    // The second argument to RoomSQLiteQuery.acquire equals the number of ? placeholders: 0 here,
    // 1 in getByType and getById, 2 in getByTypeAndKey.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable runs call() again on each subscription and reuses the one _statement
    // acquired above. The list is emitted even when it is empty, so subscribers get [] rather than
    // an empty Maybe.
    return Maybe.fromCallable(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                // Column positions are looked up by name rather than assumed from the order of
                // SELECT *. getColumnIndexOrThrow throws IllegalArgumentException if a column is
                // absent.
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                // Presized to the cursor's row count, so the list does not grow while rows are
                // added.
                final List<StorageRecord> _result = new ArrayList<StorageRecord>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StorageRecord _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final EntityType _tmpType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfType);
                    // TypeConverter.typeOf turns the stored type string back into an EntityType,
                    // reversing the toName used when writing.
                    _tmpType = TypeConverter.typeOf(_tmp);
                    final String _tmpPlatformId;
                    _tmpPlatformId = _cursor.getString(_cursorIndexOfPlatformId);
                    final String _tmpData;
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                    _item = new StorageRecord(_tmpId, _tmpType, _tmpPlatformId, _tmpData);
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing in finally frees the cursor even when a column lookup or type conversion
                // throws.
                _cursor.close();
            }
        }

        // finalize returns the query to Room's pool only when this callable is garbage-collected,
        // not after each query, so the bound statement stays usable for repeated subscriptions.
        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}

@Override
public Maybe<List<StorageRecord>> getByType(final EntityType type) {
    final String _sql = "SELECT * FROM records WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    // The type is bound when getByType is called, so every later subscription queries the type
    // passed here.
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.bindNull(1);
    } else {
        _statement.bindString(1, _tmp);
    }
    return Maybe.fromCallable(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                final List<StorageRecord> _result = new ArrayList<StorageRecord>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StorageRecord _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final EntityType _tmpType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfType);
                    _tmpType = TypeConverter.typeOf(_tmp);
                    final String _tmpPlatformId;
                    _tmpPlatformId = _cursor.getString(_cursorIndexOfPlatformId);
                    final String _tmpData;
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                    _item = new StorageRecord(_tmpId, _tmpType, _tmpPlatformId, _tmpData);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}

@Override
public Maybe<List<StorageRecord>> getByTypeAndKey(final EntityType type,
        final String platformId) {
    final String _sql = "SELECT * FROM records WHERE type = ? AND platformId = ?";
    // There are two placeholders, type name first and platformId second, in the order they appear
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    final String _tmp;
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.bindNull(1);
    } else {
        _statement.bindString(1, _tmp);
    }
    if (platformId == null) {
        _statement.bindNull(2);
    } else {
        _statement.bindString(2, platformId);
    }
    return Maybe.fromCallable(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                final List<StorageRecord> _result = new ArrayList<StorageRecord>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StorageRecord _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final EntityType _tmpType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfType);
                    _tmpType = TypeConverter.typeOf(_tmp);
                    final String _tmpPlatformId;
                    _tmpPlatformId = _cursor.getString(_cursorIndexOfPlatformId);
                    final String _tmpData;
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                    _item = new StorageRecord(_tmpId, _tmpType, _tmpPlatformId, _tmpData);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}

@Override
public Maybe<StorageRecord> getById(final String id) {
    final String _sql = "SELECT * FROM records WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, which matches no row, so the Maybe completes empty.
    if (id == null) {
        _statement.bindNull(1);
    } else {
        _statement.bindString(1, id);
    }
    return Maybe.fromCallable(new Callable<StorageRecord>() {
        @Override
        public StorageRecord call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                final StorageRecord _result;
                // Only the first row is read, and any further rows with the same id are ignored.
                if (_cursor.moveToFirst()) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final EntityType _tmpType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfType);
                    _tmpType = TypeConverter.typeOf(_tmp);
                    final String _tmpPlatformId;
                    _tmpPlatformId = _cursor.getString(_cursorIndexOfPlatformId);
                    final String _tmpData;
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                    _result = new StorageRecord(_tmpId, _tmpType, _tmpPlatformId, _tmpData);
                } else {
                    // A null returned from the callable makes the Maybe complete without a value,
                    // so a missing id shows up as an empty Maybe rather than an error.
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}

@Override
public Maybe<Integer> countAll() {
    final String _sql = "SELECT COUNT(*) FROM records";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                final Integer _result;
                // COUNT(*) always returns one row, for example 0 for an empty table, so the Maybe
                // emits that number. The null branches keep the mapping null-safe if no value
                // comes back.
                if (_cursor.moveToFirst()) {
                    final Integer _tmp;
                    if (_cursor.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}

@Override
public Maybe<Integer> countByType(final EntityType type) {
    final String _sql = "SELECT COUNT(*) FROM records WHERE type = ?";
    // Counts only rows whose type column equals the TypeConverter name. A null name binds NULL and
    // so counts 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.bindNull(1);
    } else {
        _statement.bindString(1, _tmp);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            final Cursor _cursor = database.query(_statement);
            try {
                final Integer _result;
                // Reads the single COUNT row the same way as countAll, giving 0 rather than an
                // empty Maybe when no row has this type.
                if (_cursor.moveToFirst()) {
                    final Integer _tmp;
                    if (_cursor.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.release();
        }
    });
}
}
