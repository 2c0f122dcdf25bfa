// Stand-in for com.couchbase.lite.View (Couchbase Lite 1.x): a named map view of a Database. The stand-in
// keeps no index; each query runs the map function over the live documents.
package com.couchbase.lite;

public final class View {
    private final Database database;
    private final String name;
    private Mapper mapper;
    private String mapVersion;

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    /**
     * Sets the map function. The version tells map functions apart; the result is true when it changed.
     */
    public boolean setMap(Mapper mapper, String version) {
        boolean changed = mapVersion == null || !mapVersion.equals(version);

        this.mapper = mapper;
        this.mapVersion = version;

        return changed;
    }

    public Query createQuery() {
        return new Query(database, this);
    }

    Mapper getMap() {
        return mapper;
    }

    String getName() {
        return name;
    }
}
