// Stand-in for com.couchbase.lite.Context (Couchbase Lite 1.x, couchbase-lite-java-core): the platform
// context a Manager is opened with. Only the files directory, where the databases live, is needed here.
package com.couchbase.lite;

import java.io.File;

public interface Context {
    File getFilesDir();
}
