package com.daldanex.app.storage;

import android.content.Context;

import io.reactivex.Single;

import com.daldanex.model.StoredFile;
import com.daldanex.storage.EntityLoader;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File store for StoredFile uploads (the database backup): writes each file at its path under
 * "stored-files" in the app's files directory, replacing an older one, and emits the file stored.
 */
public final class LocalFileStore implements EntityLoader {
    private static final String DIRECTORY = "stored-files";

    private final Context context;

    public LocalFileStore(Context context) {
        this.context = context;
    }

    @Override
    public Publisher<StoredFile> loadFile(StoredFile file) {
        return Single.fromCallable(() -> {
            File target = new File(new File(context.getFilesDir(), DIRECTORY), file.getPath());
            File parent = target.getParentFile();

            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Unable to create directory: " + parent);
            }

            try (OutputStream out = new FileOutputStream(target)) {
                out.write(file.getContent());
            }

            return file;
        }).toFlowable();
    }
}
