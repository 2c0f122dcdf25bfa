// Stand-in for com.couchbase.lite.QueryEnumerator (Couchbase Lite 1.x): the rows one query run returned.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

public class QueryEnumerator implements Iterable<QueryRow> {
    private final List<QueryRow> rows;

    QueryEnumerator(List<QueryRow> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    @Override
    public Iterator<QueryRow> iterator() {
        return rows.iterator();
    }
}
