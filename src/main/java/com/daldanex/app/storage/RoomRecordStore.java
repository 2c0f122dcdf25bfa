package com.daldanex.app.storage;

import android.arch.b.b.b_2;
import android.arch.b.b.c_2;
import android.arch.b.b.f_2;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import b.b.m_2;

import com.daldanex.storage.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Record DAO over the `records` table with columns id, type, platformId and data. The entity type
 * is stored as the name from TypeConverter.toName and read back with TypeConverter.typeOf.
 */
public class RoomRecordStore implements RecordDao {
private final f_2 database;
private final c_2<StorageRecord> insertAdapter;
private final b_2<StorageRecord> updateAdapter;
private final j deleteByIdStatement;
private final j deleteByTypeStatement;
private final j deleteByTypeAndPlatformStatement;

public RoomRecordStore(f_2 database) {
    this.database = database;
    this.insertAdapter = new c_2<StorageRecord>(database) {

        @Override
        public String a() {
            // INSERT OR ABORT makes SQLite abort the statement on a constraint conflict instead of
            // replacing the row. Bound positions 1 to 4 follow the column list in this order.
            return "INSERT OR ABORT INTO `records`(`id`,`type`,`platformId`,`data`) VALUES (?,?,?,?)";
        }

        @Override
        public void a(android.arch.b.a.f_2 stmt, StorageRecord value) {
            if (value.id == null) {
                stmt.a(1);
            } else {
                stmt.a(1, value.id);
            }
            String _tmp;
            _tmp = TypeConverter.toName(value.type);
            if (_tmp == null) {
                stmt.a(2);
            } else {
                stmt.a(2, _tmp);
            }
            if (value.platformId == null) {
                stmt.a(3);
            } else {
                stmt.a(3, value.platformId);
            }
            if (value.data == null) {
                stmt.a(4);
            } else {
                stmt.a(4, value.data);
            }
        }
    };
    this.updateAdapter = new b_2<StorageRecord>(database) {
        @Override
        public String a() {
            // Position 5 is the WHERE key and is bound from the same id as position 1. The row
            // matched is the one whose id already equals value.id, so this statement cannot change
            // a record's id.
            return "UPDATE OR ABORT `records` SET `id` = ?,`type` = ?,`platformId` = ?,`data` = ? WHERE `id` = ?";
        }

        @Override
        public void a(android.arch.b.a.f_2 stmt, StorageRecord value) {
            if (value.id == null) {
                stmt.a(1);
            } else {
                stmt.a(1, value.id);
            }
            String _tmp;
            _tmp = TypeConverter.toName(value.type);
            if (_tmp == null) {
                stmt.a(2);
            } else {
                stmt.a(2, _tmp);
            }
            if (value.platformId == null) {
                stmt.a(3);
            } else {
                stmt.a(3, value.platformId);
            }
            if (value.data == null) {
                stmt.a(4);
            } else {
                stmt.a(4, value.data);
            }
            // Same value as position 1; see the WHERE clause above.
            if (value.id == null) {
                stmt.a(5);
            } else {
                stmt.a(5, value.id);
            }
        }
    };
    this.deleteByIdStatement = new j(database) {
        @Override
        public String a() {
            String _query = "DELETE FROM records WHERE id = ?";
            return _query;
        }
    };
    this.deleteByTypeStatement = new j(database) {
        @Override
        public String a() {
            String _query = "DELETE FROM records WHERE type = ?";
            return _query;
        }
    };
    this.deleteByTypeAndPlatformStatement = new j(database) {
        @Override
        public String a() {
            String _query = "DELETE FROM records WHERE type = ? AND platformId = ?";
            return _query;
        }
    };
}

@Override
public void insert(final StorageRecord record) {
    // h() is reached only when the adapter call returns without throwing. g() runs on every path.
    this.database.f();
    try {
        this.insertAdapter.a(record);
        this.database.h();
    } finally {
        this.database.g();
    }
}

@Override
public int update(final StorageRecord record) {
    // The returned count is whatever the update adapter reports, and it is returned only after h()
    // has run.
    int total = 0;
    this.database.f();
    try {
        total += this.updateAdapter.a(record);
        this.database.h();
        return total;
    } finally {
        this.database.g();
    }
}

@Override
public int deleteById(final String id) {
    // The statement is taken from c() outside the try, so a failure in c() leaves nothing to hand
    // back. The finally returns it through a(_stmt) after g() on every other path.
    final android.arch.b.a.f_2 _stmt = this.deleteByIdStatement.c();
    this.database.f();
    try {
        if (id == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, id);
        }
        final int _result = _stmt.a();
        this.database.h();
        return _result;
    } finally {
        this.database.g();
        this.deleteByIdStatement.a(_stmt);
    }
}

@Override
public int deleteByType(final EntityType type) {
    final android.arch.b.a.f_2 _stmt = this.deleteByTypeStatement.c();
    this.database.f();
    try {
        final String _tmp;
        _tmp = TypeConverter.toName(type);
        if (_tmp == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, _tmp);
        }
        final int _result = _stmt.a();
        this.database.h();
        return _result;
    } finally {
        this.database.g();
        this.deleteByTypeStatement.a(_stmt);
    }
}

@Override
public int deleteByTypeAndKey(final EntityType type, final String platformId) {
    final android.arch.b.a.f_2 _stmt = this.deleteByTypeAndPlatformStatement.c();
    this.database.f();
    try {
        final String _tmp;
        _tmp = TypeConverter.toName(type);
        if (_tmp == null) {
            _stmt.a(1);
        } else {
            _stmt.a(1, _tmp);
        }
        if (platformId == null) {
            _stmt.a(2);
        } else {
            _stmt.a(2, platformId);
        }
        final int _result = _stmt.a();
        this.database.h();
        return _result;
    } finally {
        this.database.g();
        this.deleteByTypeAndPlatformStatement.a(_stmt);
    }
}

@Override
public m_2<List<StorageRecord>> getAll() {
    final String _sql = "SELECT * FROM records";
    // The second argument to i.a equals the number of ? placeholders: 0 here, 1 in getByType and
    // getById, 2 in getByTypeAndKey.
    final i _statement = i.a(_sql, 0);
    // Nothing is read from the database until call() runs.
    return m_2.a(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.a(_statement);
            try {
                // Column indexes are resolved by name once, before the loop. getColumnIndexOrThrow
                // throws IllegalArgumentException if a column is absent, so the table must keep
                // these column names.
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                // The list is presized to the row count. An empty table yields an empty list,
                // never null.
                final List<StorageRecord> _result = new ArrayList<StorageRecord>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final StorageRecord _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final EntityType _tmpType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfType);
                    // typeOf turns the stored text back into an EntityType. It must stay the
                    // inverse of toName used on every write and filter.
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

        // This is tied to garbage collection of the Callable, not to the end of call(). The bound
        // statement therefore stays usable for every run of call().
        @Override
        protected void finalize() {
            _statement.b();
        }
    });
}

@Override
public m_2<List<StorageRecord>> getByType(final EntityType type) {
    final String _sql = "SELECT * FROM records WHERE type = ?";
    // Arguments are bound here, once, before the Callable is built. Every run of call() queries
    // with these same values.
    final i _statement = i.a(_sql, 1);
    final String _tmp;
    // The filter goes through the same toName as inserts and updates, so it compares against the
    // stored form.
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.a(1);
    } else {
        _statement.a(1, _tmp);
    }
    return m_2.a(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.a(_statement);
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
            _statement.b();
        }
    });
}

@Override
public m_2<List<StorageRecord>> getByTypeAndKey(final EntityType type,
        final String platformId) {
    final String _sql = "SELECT * FROM records WHERE type = ? AND platformId = ?";
    final i _statement = i.a(_sql, 2);
    final String _tmp;
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.a(1);
    } else {
        _statement.a(1, _tmp);
    }
    if (platformId == null) {
        _statement.a(2);
    } else {
        _statement.a(2, platformId);
    }
    return m_2.a(new Callable<List<StorageRecord>>() {
        @Override
        public List<StorageRecord> call() throws Exception {
            final Cursor _cursor = database.a(_statement);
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
            _statement.b();
        }
    });
}

@Override
public m_2<StorageRecord> getById(final String id) {
    final String _sql = "SELECT * FROM records WHERE id = ?";
    final i _statement = i.a(_sql, 1);
    if (id == null) {
        _statement.a(1);
    } else {
        _statement.a(1, id);
    }
    return m_2.a(new Callable<StorageRecord>() {
        @Override
        public StorageRecord call() throws Exception {
            final Cursor _cursor = database.a(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                final int _cursorIndexOfPlatformId = _cursor.getColumnIndexOrThrow("platformId");
                final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                final StorageRecord _result;
                // Only the first row is read. Any further rows are ignored.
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
                    // No matching row yields null rather than an exception.
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        @Override
        protected void finalize() {
            _statement.b();
        }
    });
}

@Override
public m_2<Integer> countAll() {
    final String _sql = "SELECT COUNT(*) FROM records";
    final i _statement = i.a(_sql, 0);
    return m_2.a(new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            final Cursor _cursor = database.a(_statement);
            try {
                final Integer _result;
                // The result is null when the cursor has no first row or column 0 is NULL.
                // Otherwise it is getInt(0).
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
            _statement.b();
        }
    });
}

@Override
public m_2<Integer> countByType(final EntityType type) {
    final String _sql = "SELECT COUNT(*) FROM records WHERE type = ?";
    final i _statement = i.a(_sql, 1);
    final String _tmp;
    _tmp = TypeConverter.toName(type);
    if (_tmp == null) {
        _statement.a(1);
    } else {
        _statement.a(1, _tmp);
    }
    return m_2.a(new Callable<Integer>() {
        @Override
        public Integer call() throws Exception {
            final Cursor _cursor = database.a(_statement);
            try {
                final Integer _result;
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
            _statement.b();
        }
    });
}
}
