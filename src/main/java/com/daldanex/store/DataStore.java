/*
 * Gives one getter per store facet: the queries, an item accessor, a value reader, a session store
 * and a marker.
 */
package com.daldanex.store;

public interface DataStore {
    ItemQuery getRecords();

    SetQuery getSetQuery();

    KeyedQuery getKeyedQuery();

    ItemAccessor getItemAccessor();

    ValueReader getValueReader();

    SessionStore getSessionStore();

    Marker getMarker();
}
