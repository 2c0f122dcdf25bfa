// Stand-in for com.couchbase.lite.Revision (Couchbase Lite 1.x): one revision of a document, its
// properties and its attachments.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Revision {
    protected final Document document;

    Map<String, Object> properties;
    final LinkedHashMap<String, byte[]> attachments;

    Revision(Document document, Map<String, Object> properties, Map<String, byte[]> attachments) {
        this.document = document;
        this.properties = properties;
        this.attachments = new LinkedHashMap<>(attachments);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * A snapshot list; removing an attachment from an unsaved revision does not change it.
     */
    public List<Attachment> getAttachments() {
        List<Attachment> result = new ArrayList<>();

        for (Map.Entry<String, byte[]> attachment : attachments.entrySet()) {
            result.add(new Attachment(attachment.getKey(), attachment.getValue()));
        }

        return result;
    }
}
