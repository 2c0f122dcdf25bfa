/*
 * Zips the app's database files into one archive and saves it as a file named by device id, but
 * only when the default config has its backup flag set. The steps run strictly in order through
 * andThen: compress to a zip on disk, upload that zip, then save the config with the flag cleared.
 * The zip file, named after the app build, is the state shared between writing and uploading, and
 * because the flag is cleared last, a run that fails earlier leaves it set.
 */
package com.daldanex.app.tasks;

import io.reactivex.Completable;

import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;
import com.daldanex.model.DeviceConfig;
import com.daldanex.model.StoredFile;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackupDatabaseTask extends BaseCompletableUseCase {

    /**
     * Base directory for every path here: the zip is written into it and the database files are
     * resolved relative to it.
     */
    private final String dataDir;
    private final int build;

    public BackupDatabaseTask(BuildConfig appInfo, DeviceConfig deviceInfo,
                              UseCaseDependencies deps) {
        super("backup-database", deps);

        this.dataDir = deviceInfo.getStoragePath();
        this.build = appInfo.getAppBuild();
    }

    @Override
    protected Completable createCompletable() {
        return store.getDefaultConfig()
                .flatMapCompletable(config -> {
                    if (config.getDatabaseNeedsBackup()) {
                        return Completable.fromAction(this::compressDatabases)
                                .andThen(uploadArchive(config.getDeviceId()))
                                .andThen(uploadRecord(config))
                                .doOnComplete(() -> Log.debug("Database backup has been completed"));
                    }

                    // With the flag off, the task completes at once without reading or writing any
                    // file.
                    return Completable.complete();
                });
    }

    // File handling -----------------------------------------------------------------------------

    private Completable uploadArchive(String deviceUuid) {
        // Deferred so that readBackupBytes runs at subscription, after compressDatabases has
        // written the zip; read eagerly, it would run before the archive exists.
        return Completable.defer(() -> {
            // The stored path is "database/" plus the device id plus ".zip"; for example, id abc
            // gives database/abc.zip.
            StoredFile file = StoredFile.of("database/" + deviceUuid + ".zip", readBackupBytes());
            return store.saveFile(file)
                    .ignoreElement();
        });
    }

    private Completable uploadRecord(Config config) {
        // Persisting the config with the flag false makes later runs skip the backup until the
        // flag is set again.
        return store.saveConfig(config.withDatabaseNeedsBackup(false))
                .ignoreElement();
    }

    private void compressDatabases() {
        try {
            // Three databases, each with its -shm and -wal companions, nine files in all; six of
            // them sit in a databases directory beside dataDir.
            zipFiles(Arrays.asList(
                    new File(dataDir, "database.cblite2/db.sqlite3"),
                    new File(dataDir, "database.cblite2/db.sqlite3-shm"),
                    new File(dataDir, "database.cblite2/db.sqlite3-wal"),

                    new File(dataDir, "../databases/database.db"),
                    new File(dataDir, "../databases/database.db-shm"),
                    new File(dataDir, "../databases/database.db-wal"),

                    new File(dataDir, "../databases/room-database.db"),
                    new File(dataDir, "../databases/room-database.db-shm"),
                    new File(dataDir, "../databases/room-database.db-wal")), getBackupFile());
        }
        catch (IOException error) {
            // compressDatabases declares no checked exceptions, so the IOException is wrapped;
            // thrown inside fromAction, it becomes the Completable's error.
            throw new ChainedException("Unable to compress database files", error);
        }
    }

    private File getBackupFile() {
        // For example, build 42 gives database-backup-42.zip in dataDir; writing and reading use
        // this same path.
        return new File(dataDir, "database-backup-" + build + ".zip");
    }

    private byte[] readBackupBytes() throws IOException {
        File file = getBackupFile();
        // The array is sized from the file length, and readFully either fills all of it or throws
        // EOFException.
        int length = (int)file.length();
        byte[] bytes = new byte[length];

        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        }
        finally {
            in.close();
        }

        return bytes;
    }

    private static void zipFiles(List<File> files, File zipFile) throws IOException {
        final int BUFFER = 2048;

        BufferedInputStream inputStream;
        byte[] buffer;
        int count;
        String filename;
        ZipOutputStream dest;
        ZipEntry entry;
        File file;

        // This creates or truncates the zip; closing it in finally also finishes the archive when
        // a later step throws.
        dest = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {
            for (int i = 0; i < files.size(); i++) {
                file = files.get(i);

                String name = file.getAbsolutePath();
                // The entry name is the last path segment, so .../databases/database.db-wal
                // becomes database.db-wal; the nine names differ, so no duplicate entry arises.
                filename = name.substring(name.lastIndexOf("/") + 1);

                try {
                    // The input is opened before putNextEntry, so a missing file adds no entry at
                    // all.
                    inputStream = new BufferedInputStream(new FileInputStream(name), BUFFER);
                    entry = new ZipEntry(filename);
                    dest.putNextEntry(entry);

                    buffer = new byte[BUFFER];

                    while ((count = inputStream.read(buffer, 0, BUFFER)) != -1) {
                        dest.write(buffer, 0, count); //write bytes of this file into zip file
                    }

                    inputStream.close();
                }
                catch (FileNotFoundException error) {
                    // A missing file is logged and skipped, and the loop goes on with the
                    // remaining files.
                    Log.fatal(new ChainedException("File not found while backing up the database",
                            error, LogData.of("filename", filename)));
                }
            }
        }
        finally {
            dest.close();
        }
    }
}
