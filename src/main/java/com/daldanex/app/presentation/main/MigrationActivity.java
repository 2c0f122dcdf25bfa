/*
 * Exports the app's database directory to one specific calling package. When that package starts
 * it for a result, it zips every file beside database.db into migration.zip in the private files
 * directory, shares the archive through a FileProvider URI with read permission, and finishes. The
 * result code is RESULT_OK even on failure. A failure is logged and its message put in an error
 * extra instead of the URI, so the caller must check for the extra.
 */
package com.daldanex.app.presentation.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MigrationActivity extends FragmentActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getCallingPackage is non-null only when the activity is started for a result, so any
        // other start also throws here.
        if (!Objects.equals(getCallingPackage(), "app.homehabit.view")) {
            throw new RuntimeException("Invalid migration request from unsupported application: " + getCallingPackage());
        }

        final Intent result = new Intent();

        try {
            final File migrationFile = new File(getFilesDir(), "migration.zip");
            createMigrationArchive(migrationFile);

            final Uri uri = FileProvider.getUriForFile(this,
 "com.daldanex.beta.MIGRATION", migrationFile);
            result.setDataAndType(uri, getContentResolver().getType(uri));
            // Grants the receiving app read access to this one URI only.
            result.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (final Exception error) {
            Log.fatal(error);
            result.putExtra("com.daldanex.beta.ERROR", error.getMessage());
        }

        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void createMigrationArchive(final File migrationFile) throws IOException {
        // Archives every entry of the database directory, so companion files such as journals, if
        // present, are included along with database.db.
        final File[] databaseFiles = getDatabasePath("database.db").getParentFile().listFiles();
        final List<File> files = Arrays.asList(databaseFiles);

        zipFiles(files, migrationFile);
    }

    private static void zipFiles(final List<File> files, final File migrationFile) throws IOException {
        final int bufferSize = 2048;
        // FileOutputStream truncates any archive left by an earlier request.
        final ZipOutputStream compressedOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(migrationFile)));

        try {
            for (final File file : files) {
                String filePath = file.getAbsolutePath();
                // Entries are stored flat under their file name, so a path ending
                // /databases/database.db becomes the entry database.db.
                final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                try {
                    final BufferedInputStream uncompressedInputStream = new BufferedInputStream(new FileInputStream(filePath), bufferSize);
                    try {
                        compressedOutputStream.putNextEntry(new ZipEntry(fileName));

                        final byte[] buffer = new byte[bufferSize];
                        int count;
                        while ((count = uncompressedInputStream.read(buffer, 0, bufferSize)) != -1) {
                            compressedOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        uncompressedInputStream.close();
                    }
                } catch (final FileNotFoundException e) {
                    // Only a missing file is wrapped with the file name; other I/O errors
                    // propagate unchanged and are caught in onCreate.
                    throw new ChainedException("File not found while migrating application data", e, LogData.of("filename", fileName));
                }
            }
        } finally {
            // Closing writes the zip's central directory and runs even after a failure, leaving a
            // partial archive behind.
            compressedOutputStream.close();
        }
    }
}
