// Stand-in for com.couchbase.lite.UnsavedRevision (Couchbase Lite 1.x): the editable new revision a
// DocumentUpdater receives; Document.update saves it.
package com.couchbase.lite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UnsavedRevision extends Revision {

    UnsavedRevision(Document document, Map<String, Object> properties, Map<String, byte[]> attachments) {
        super(document, new HashMap<>(properties), attachments);
    }

    @Override
    public Map<String, Object> getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    /**
     * Replaces every property except the special ones ("_id", "_rev", ...), which are kept; keys of
     * the given map that start with "_" are ignored.
     */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> next = new HashMap<>();

        for (Map.Entry<String, Object> property : properties.entrySet()) {
            if (property.getKey().startsWith("_")) {
                next.put(property.getKey(), property.getValue());
            }
        }
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            if (!property.getKey().startsWith("_")) {
                next.put(property.getKey(), property.getValue());
            }
        }

        properties = next;
    }

    /** Attaches the stream's bytes under the name; the content type is not kept. */
    public void setAttachment(String name, String contentType, InputStream contentStream) {
        try {
            attachments.put(name, contentStream.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void removeAttachment(String name) {
        attachments.remove(name);
    }

    Revision save() throws CouchbaseLiteException {
        Database.StoredDocument saved = document.getDatabase().saveRevision(document.getId(), properties, attachments);
        return new Revision(document, saved.readProperties(), saved.attachments);
    }
}
