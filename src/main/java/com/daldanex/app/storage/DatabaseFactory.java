/*
 * Opens each database lazily, on the first call to its getter, and keeps the instance in a field
 * for all later calls. Both getters are synchronized on the factory, so callers that arrive at the
 * same time wait for one open and then share it. When debug is set, each first open is logged
 * once.
 */
package com.daldanex.app.storage;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

/**
 * Holds the app's two databases: the Couchbase database "database" (database.cblite2 in the files
 * directory) and the Room database "room-database.db". Each is opened on first use and then shared.
 */
public final class DatabaseFactory {
    private static final String COUCHBASE_DATABASE_NAME = "database";
    private static final String ROOM_DATABASE_NAME = "room-database.db";

    private final Context context;
    private final Manager manager;
    private final boolean debug;

    /**
     * Both stay null until their getter first runs.
     */
    private Database couchbaseDatabase;
    private RecordDatabase roomDatabase;

    public DatabaseFactory(Context context, Manager manager, boolean debug) {
        this.context = context;
        this.manager = manager;
        this.debug = debug;
    }

    synchronized Database getCouchbaseDatabase() {
        if (couchbaseDatabase == null) {
            try {
                couchbaseDatabase = manager.getDatabase(COUCHBASE_DATABASE_NAME);
            } catch (CouchbaseLiteException e) {
                // The checked Couchbase error is rethrown unchecked, with the database name
                // attached as log data.
                throw new ChainedException("Unable to open database", e, LogData.of("database-name", COUCHBASE_DATABASE_NAME));
            }

            if (debug) {
                Log.debug("Couchbase database has been opened: " + COUCHBASE_DATABASE_NAME);
            }
        }

        return couchbaseDatabase;
    }

    synchronized RecordDatabase getRoomDatabase() {
        if (roomDatabase == null) {
            // Room's build does not yet open the file; the first
            // getOpenHelper().getWritableDatabase() or query does.
            roomDatabase = Room.databaseBuilder(context, RecordDatabase.class, ROOM_DATABASE_NAME).build();

            if (debug) {
                Log.debug("Room database has been opened: " + ROOM_DATABASE_NAME);
            }
        }

        return roomDatabase;
    }
}
