package com.daldanex.store.value;

import com.a.a.a_2;
import com.a.a.h;

import java.util.ArrayList;
import java.util.List;

public final class RecordList extends ArrayList<RecordValue> implements Value2 {
    private RecordList(List<RecordValue> values) {
        super(values);
    }

    /**
     * Parses the content, then wraps each element as a RecordValue.
     */
    public static RecordList parse(String content) {
        h node = a_2.b(content);
        return ofElement(node);
    }

    /**
     * Element order from node.d() is kept in the list.
     */
    public static RecordList ofElement(h node) {
        final List<RecordValue> list = new ArrayList<>();
        for (h item : node.d()) {
            list.add(RecordValue.wrap(item));
        }
        return new RecordList(list);
    }
}
