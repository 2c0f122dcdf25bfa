/*
 * Creates storage objects: a Couchbase Lite Manager for the App, a DatabaseFactory over that
 * Manager, a DatabaseKeeper wrapping the DatabaseFactory, the FirebaseComponent instance, and
 * fresh DocumentMapper and RecordMapper objects. The Manager feeds localStorage and its
 * DatabaseFactory feeds storageWrapper, forming one chain.
 */
package com.daldanex.app.di;

import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.firebase.tasks.FirebaseComponent;
import com.daldanex.App;
import com.daldanex.app.storage.DatabaseFactory;
import com.daldanex.app.storage.DatabaseKeeper;
import com.daldanex.app.storage.DocumentMapper;
import com.daldanex.app.storage.RecordMapper;
import com.daldanex.model.BuildConfig;

import java.io.IOException;

abstract class StorageModule {

    static DatabaseFactory localStorage(
            App application,
            Manager couchbase,
            BuildConfig settings
    ) {

        // Only the debug flag of the settings is passed on to the DatabaseFactory.
        return new DatabaseFactory(application, couchbase, settings.isDebug());
    }

    static DatabaseKeeper storageWrapper(DatabaseFactory databaseFactory) {

        return new DatabaseKeeper(databaseFactory);
    }

    static Manager couchbaseManager(App application) {

        try {
            // AndroidContext wraps the App for Couchbase Lite; an IOException while opening the
            // Manager is rethrown unchecked, so callers never receive null.
            return new Manager(new AndroidContext(application), Manager.DEFAULT_OPTIONS);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    static FirebaseComponent firebaseComponent() {

        return FirebaseComponent.getInstance();
    }

    static DocumentMapper serviceStorage() {

        return new DocumentMapper();
    }

    static RecordMapper resourceStore() {

        return new RecordMapper();
    }
}
