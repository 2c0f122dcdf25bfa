// Stand-in for com.couchbase.lite.android.AndroidContext (Couchbase Lite 1.x for Android): adapts an
// Android Context to the Couchbase Context, so databases are kept under the app's files directory.
package com.couchbase.lite.android;

import com.couchbase.lite.Context;

import java.io.File;

public class AndroidContext implements Context {
    private final android.content.Context wrappedContext;

    public AndroidContext(android.content.Context wrappedContext) {
        this.wrappedContext = wrappedContext;
    }

    @Override
    public File getFilesDir() {
        return wrappedContext.getFilesDir();
    }
}
