// Stand-in for com.couchbase.lite.Emitter (Couchbase Lite 1.x): receives the key/value rows a Mapper emits.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
