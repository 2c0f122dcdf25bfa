// Stand-in for com.couchbase.lite.Query (Couchbase Lite 1.x): a query on a View. Each run calls the view's
// map function on every live document, in document id order, and returns the emitted rows sorted by key
// (or, with keys set, the rows of each given key in that order).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    private final Database database;
    private final View view;
    private boolean prefetch;
    private List<Object> keys;

    Query(Database database, View view) {
        this.database = database;
        this.view = view;
    }

    /**
     * With prefetch, each row carries its document's properties.
     */
    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    /**
     * Limits the rows to those whose key equals one of these keys.
     */
    public void setKeys(List<Object> keys) {
        this.keys = keys;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        final Mapper mapper = view.getMap();

        if (mapper == null) {
            throw new CouchbaseLiteException("View has no map function: " + view.getName(), 404);
        }

        final List<QueryRow> rows = new ArrayList<>();

        for (Database.StoredDocument document : database.liveDocuments()) {
            final Map<String, Object> properties = document.readProperties();
            final String documentId = (String) properties.get("_id");

            mapper.map(properties, (key, value) ->
                    rows.add(new QueryRow(documentId, key, prefetch ? document.readProperties() : null)));
        }

        // Stable sort: rows with equal keys stay in document id order.
        Collections.sort(rows, (row1, row2) -> compareKeys(row1.key, row2.key));

        if (keys == null) {
            return new QueryEnumerator(rows);
        }

        List<QueryRow> selected = new ArrayList<>();

        for (Object key : keys) {
            for (QueryRow row : rows) {
                if (compareKeys(key, row.key) == 0) {
                    selected.add(row);
                }
            }
        }

        return new QueryEnumerator(selected);
    }

    /**
     * JSON collation: null, then false and true, then numbers by value, then strings, then lists
     * element by element, then maps (by size).
     */
    static int compareKeys(Object key1, Object key2) {
        int rank1 = rank(key1);
        int rank2 = rank(key2);

        if (rank1 != rank2) {
            return Integer.compare(rank1, rank2);
        }

        switch (rank1) {
            case 1:
                return Boolean.compare((Boolean) key1, (Boolean) key2);
            case 2:
                return Double.compare(((Number) key1).doubleValue(), ((Number) key2).doubleValue());
            case 3:
                return ((String) key1).compareTo((String) key2);
            case 4:
                List<?> list1 = (List<?>) key1;
                List<?> list2 = (List<?>) key2;

                for (int i = 0; i < Math.min(list1.size(), list2.size()); i++) {
                    int compared = compareKeys(list1.get(i), list2.get(i));

                    if (compared != 0) {
                        return compared;
                    }
                }

                return Integer.compare(list1.size(), list2.size());
            case 5:
                return Integer.compare(((Map<?, ?>) key1).size(), ((Map<?, ?>) key2).size());
            default:
                return 0;
        }
    }

    private static int rank(Object key) {
        if (key == null) {
            return 0;
        } else if (key instanceof Boolean) {
            return 1;
        } else if (key instanceof Number) {
            return 2;
        } else if (key instanceof String) {
            return 3;
        } else if (key instanceof List) {
            return 4;
        } else {
            return 5;
        }
    }
}
