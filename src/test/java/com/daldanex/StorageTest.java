/*
 * Starts the app under Robolectric and waits until its startup log says the database is current,
 * then drives storage through the app's ActionFactory use cases. Older or damaged data is planted
 * by writing straight to the RepositoryFacade, reached by reflection. relaunch builds a second
 * dependency graph over the same files and default preferences to stand in for the next launch.
 * That is how the tests see what each backing store kept and which one the preference makes
 * primary. All reads and writes go through get and await, which run on the io scheduler and block
 * the test thread.
 */
package com.daldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.preference.PreferenceManager;

import com.daldanex.app.di.DaggerAppComponent;
import com.daldanex.commands.ActionFactory;
import com.daldanex.common.Log;
import com.daldanex.config3.Config;
import com.daldanex.config3.Dashboard;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.usecase.base.BaseSingleUseCase;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Storage (and the EntityStore behind every screen): init-app and init-database, entities kept by
 * DualStorageAdapter over Room and Couchbase, the "database-upgrade" choice of primary store, the backup.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** The app's ActionFactory once App.onCreate's init-app and init-database have finished. */
    static ActionFactory startApp() {
        // Polls at most 100 rounds, each letting the app run via AppStartTest.runFor(100), and
        // stops as soon as the startup message appears.
        for (int i = 0; i < 100 && !logged("Database has the latest version"); i++) {
            AppStartTest.runFor(100);
        }
        // Fails here rather than later if the bounded wait ran out without the message.
        assertTrue(logged("Database has the latest version"));
        // The wait lets the backup that follows startup finish before any test starts reading or
        // writing.
        AppStartTest.runFor(300); // lets the backup that follows run through
        return ((App) RuntimeEnvironment.getApplication()).actionFactory.get();
    }

    static boolean logged(String text) {
        // Substring match against every record the logger exposes; any yields true at the first
        // matching record.
        return Flowable.fromPublisher(Log.logger.observeRecords()).any(record -> record.message.contains(text)).blockingGet();
    }

    /** The app's graph built anew over the same files, as on the next launch, with the given preference. */
    private static ActionFactory relaunch(boolean databaseUpgrade) {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preference is stored before the new graph below is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("database-upgrade", databaseUpgrade).commit();
        // The new App is never attached as the Android application; it only receives injected
        // fields, so its dependencies are fresh instances over the running app's files.
        App next = new App();
        DaggerAppComponent.builder().app(app).build().inject(next);
        return next.actionFactory.get();
    }

    private static RepositoryFacade store(ActionFactory actions) throws Exception {
        // The field is declared on BaseSingleUseCase's superclass, so this works only while the
        // object getConfig returns belongs to that hierarchy.
        Field store = BaseSingleUseCase.class.getSuperclass().getDeclaredField("store");
        store.setAccessible(true);
        return (RepositoryFacade) store.get(actions.getConfig());
    }

    /** Off the main thread, where Room refuses to run, as the use cases' own executors do. */
    static <T> T get(Single<T> single) {
        // blockingGet rethrows the Single's error, so a failed use case fails the calling test.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    static void await(Completable completable) {
        // Same as get, for work with no result; an error surfaces from blockingAwait.
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static boolean found(ActionFactory actions, String dashboardId) {
        // Every error maps to false, so a failure of any kind reads as "not found", not only a
        // missing dashboard.
        return get(actions.getDashboard(dashboardId).execute().map(dashboard -> true).onErrorReturnItem(false));
    }

    @Test
    public void initAndMigrationLeaveAStoredConfig() throws Exception {
        ActionFactory actions = startApp();
        Config config = get(actions.getConfig().execute());
        assertEquals("config", config.getId());
        assertEquals(36, config.getDeviceId().length());
        // The stored version equals the number migrate brings a version 1 database up to below, so
        // startup left the database fully migrated.
        assertEquals(21, config.getDatabaseVersion());
        assertEquals(1249, config.getCurrentBuild());
        // A first install flags no backup.
        assertFalse(config.getDatabaseNeedsBackup());

        // An older database: version 1 with a dashboard taller than wide, which step 2 turns on its side.
        Dashboard created = get(actions.createDashboard("Home").execute());
        get(store(actions).saveDashboard(Dashboard.builder().from(created).pageRows(4).pageColumns(3).build()));
        get(store(actions).saveConfig(config.withDatabaseVersion(1)));
        // Runs the migration from stored version 1.
        await(actions.migrate().getCompletable());

        assertEquals(21, get(actions.getConfig().execute()).getDatabaseVersion());
        Dashboard migrated = get(actions.getDashboard(created.getId()).execute());
        // Saved as 4 rows by 3 columns, read back as 3 rows by 4 columns.
        assertEquals(3, migrated.pageRows());
        assertEquals(4, migrated.pageColumns());
    }

    @Test
    public void savedEntitiesPersistInBothStoresUntilDeleted() {
        ActionFactory actions = startApp();
        Dashboard dashboard = get(actions.createDashboard("Home").execute());

        // Each relaunch reads through a different primary store, so equality with the created
        // dashboard shows both stores hold the same copy.
        assertEquals(dashboard, get(relaunch(false).getDashboard(dashboard.getId()).execute()));
        assertEquals(dashboard, get(relaunch(true).getDashboard(dashboard.getId()).execute()));

        get(actions.deleteDashboard(dashboard.getId()).execute());
        // Deletion reached both stores: neither launch finds it.
        assertFalse(found(relaunch(false), dashboard.getId()));
        assertFalse(found(relaunch(true), dashboard.getId()));
    }

    @Test
    public void theDatabaseUpgradePreferenceChoosesThePrimaryStore() {
        ActionFactory actions = startApp();
        Dashboard dashboard = get(actions.createDashboard("Home").execute());
        // The Couchbase files go; Room keeps the dashboard.
        deleteTree(new File(RuntimeEnvironment.getApplication().getFilesDir(), "database.cblite2"));

        // With only Room's copy left, the preference set to true still finds the dashboard and
        // false does not, so true selects Room as primary.
        assertTrue(found(relaunch(true), dashboard.getId()));
        assertFalse(found(relaunch(false), dashboard.getId()));
    }

    @Test
    public void anUpgradeBacksTheDatabaseUpOnce() throws Exception {
        ActionFactory actions = startApp();
        Config config = get(actions.getConfig().execute());
        // The archive is named after the device id, under the stored-files/database folder of the
        // app's files directory.
        File backup = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "stored-files/database/" + config.getDeviceId() + ".zip");
        assertFalse(backup.exists()); // a first install needs none

        // The stored build differs from the running one: init-app flags a backup, backup-database writes it.
        get(store(actions).saveConfig(Config.builder().from(config).setCurrentBuild(1200).build()));
        // Init-app compares the stored build, 1200, against the running one and sets the
        // needs-backup flag.
        await(actions.initApp().getCompletable());
        assertTrue(get(actions.getConfig().execute()).getDatabaseNeedsBackup());
        await(actions.backupDatabase().getCompletable());

        List<String> entries = new ArrayList<>();
        // try-with-resources closes the archive after its entry names are collected.
        try (ZipFile zip = new ZipFile(backup)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                entries.add(e.nextElement().getName());
            }
        }
        // The entry list is the failure message, so a miss shows what the archive held.
        assertTrue(entries.toString(), entries.contains("room-database.db"));
        Config after = get(actions.getConfig().execute());
        assertFalse(after.getDatabaseNeedsBackup());
        // After the pair of steps the flag is cleared and the stored build matches the running one
        // again, so nothing is left to trigger a second backup.
        assertEquals(1249, after.getCurrentBuild());
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete does not remove a directory that still has
                // entries.
                deleteTree(child);
            }
        }
        // The result of delete is ignored, so a file that can't be removed is left silently.
        file.delete();
    }
}
