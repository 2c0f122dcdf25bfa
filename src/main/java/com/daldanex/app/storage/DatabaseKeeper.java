package com.daldanex.app.storage;

import io.reactivex.Completable;

/**
 * Brings up the storage at app start (the init-app task), so that the first reads and writes find both
 * databases open and the Room schema created or checked.
 */
public final class DatabaseKeeper {
    private final DatabaseFactory databaseFactory;

    public DatabaseKeeper(DatabaseFactory databaseFactory) {
        this.databaseFactory = databaseFactory;
    }

    public Completable initialize() {
        return Completable.fromAction(() -> {
            databaseFactory.getCouchbaseDatabase();
            databaseFactory.getRoomDatabase().getOpenHelper().getWritableDatabase();
        });
    }
}
