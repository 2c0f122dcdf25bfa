// Stand-in for com.couchbase.lite.Mapper (Couchbase Lite 1.x): a view's map function, called with each
// live document's properties; it emits the view's rows.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}
