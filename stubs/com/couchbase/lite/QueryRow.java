// Stand-in for com.couchbase.lite.QueryRow (Couchbase Lite 1.x): one emitted view row, with the id of the
// document that emitted it and, if the query prefetches, that document's properties.
package com.couchbase.lite;

import java.util.Map;

public class QueryRow {
    private final String documentId;
    final Object key;
    private final Map<String, Object> documentProperties;

    QueryRow(String documentId, Object key, Map<String, Object> documentProperties) {
        this.documentId = documentId;
        this.key = key;
        this.documentProperties = documentProperties;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * The emitting document's properties; null unless the query prefetches.
     */
    public Map<String, Object> getDocumentProperties() {
        return documentProperties;
    }
}
