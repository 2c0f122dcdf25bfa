// Stand-in for com.couchbase.lite.Attachment (Couchbase Lite 1.x): a named binary attached to a revision.
package com.couchbase.lite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class Attachment {
    private final String name;
    private final byte[] content;

    Attachment(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public InputStream getContent() throws CouchbaseLiteException {
        return new ByteArrayInputStream(content);
    }
}
