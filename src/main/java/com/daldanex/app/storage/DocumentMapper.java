package com.daldanex.app.storage;

import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between storage entities and Couchbase document properties. A document holds the entity's
 * data plus its type under "type"; the entity id is the document id ("_id").
 */
public final class DocumentMapper {
    private static final String TYPE = "type";
    private static final String ID = "_id";

    public Map<String, Object> toDocument(StorageEntity entity) {
        Map<String, Object> document = new HashMap<>(entity.getData());
        document.put(TYPE, entity.getType().toString());

        return document;
    }

    /**
     * The special properties ("_id", "_rev", "_attachments", ...) are not part of the entity's data.
     */
    public StorageEntity toModel(Map<String, Object> document) {
        Map<String, Object> data = new HashMap<>(document);
        String id = (String) data.remove(ID);
        EntityType type = EntityType.fromValue((String) data.remove(TYPE));

        for (Iterator<String> keys = data.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith("_")) {
                keys.remove();
            }
        }

        return StorageEntity.builder()
                .withId(id)
                .withEntityType(type)
                .withData(data)
                .build();
    }
}
