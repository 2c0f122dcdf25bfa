// Stand-in for com.couchbase.lite.Manager (Couchbase Lite 1.x, whose storage engine needs a native SQLite
// library that is not served for every platform here): opens named databases kept under the context's
// files directory, one "<name>.cblite2" folder each.
package com.couchbase.lite;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private static final Pattern DATABASE_NAME = Pattern.compile("^[a-z][a-z0-9_$()+/-]*$");

    private final File directory;
    private final Map<String, Database> databases = new HashMap<>();

    public Manager(Context context, ManagerOptions options) throws IOException {
        this.directory = context.getFilesDir();

        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create directory for: " + directory);
        }
    }

    /**
     * Returns the database with the given name, opening it (and creating it when absent) on first use.
     * Later calls return the same instance.
     */
    public synchronized Database getDatabase(String name) throws CouchbaseLiteException {
        Database database = databases.get(name);

        if (database == null) {
            if (name == null || !DATABASE_NAME.matcher(name).matches()) {
                throw new CouchbaseLiteException("Invalid database name: " + name, 400);
            }

            database = new Database(name, new File(directory, name + ".cblite2"));
            databases.put(name, database);
        }

        return database;
    }
}
