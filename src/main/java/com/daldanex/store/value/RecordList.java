/*
 * Builds a Value2 list of RecordValue entries from a JSON array, either parsed from text or taken
 * from an already parsed node.
 */
package com.daldanex.store.value;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class RecordList extends ArrayList<RecordValue> implements Value2 {
    private RecordList(List<RecordValue> values) {
        super(values);
    }

    /**
     * Malformed text fails in Json.parse, and a top level that is not an array fails in asArray.
     */
    public static RecordList parse(String content) {
        JsonValue node = Json.parse(content);
        return ofElement(node);
    }

    /**
     * Element order from node.asArray() is kept in the list.
     */
    public static RecordList ofElement(JsonValue node) {
        final List<RecordValue> list = new ArrayList<>();
        for (JsonValue item : node.asArray()) {
            // Each array element must be a JSON object, because RecordValue's constructor calls
            // asObject.
            list.add(RecordValue.wrap(item));
        }
        return new RecordList(list);
    }
}
