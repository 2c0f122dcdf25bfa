// Stand-in for com.couchbase.lite.Document (Couchbase Lite 1.x): a handle on one document of a Database,
// read through to the database's current revision, with update (through a DocumentUpdater), delete
// (leaving a tombstone) and purge (removing the document entirely).
package com.couchbase.lite;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Document {
    private final Database database;
    private final String documentId;

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    public String getId() {
        return documentId;
    }

    /**
     * True once the document has been deleted and until it is saved again or purged.
     */
    public boolean isDeleted() {
        Database.StoredDocument stored = database.find(documentId);
        return stored != null && stored.deleted;
    }

    /**
     * The current revision id, or null if the document has no live revision (never saved, deleted or
     * purged).
     */
    public String getCurrentRevisionId() {
        Database.StoredDocument stored = liveRevision();
        return stored != null ? (String) stored.properties.get("_rev") : null;
    }

    public Revision getCurrentRevision() {
        Database.StoredDocument stored = liveRevision();
        return stored != null ? new Revision(this, stored.readProperties(), stored.attachments) : null;
    }

    /**
     * The current revision's properties, "_id" and "_rev" included, or null without a live revision.
     */
    public Map<String, Object> getProperties() {
        Database.StoredDocument stored = liveRevision();
        return stored != null ? stored.readProperties() : null;
    }

    /**
     * Creates a new revision from the current one (or an empty one), lets the updater change it and
     * saves it if the updater returns true. Returns the saved revision, or null if the updater declined.
     */
    public Revision update(DocumentUpdater updater) throws CouchbaseLiteException {
        Database.StoredDocument stored = liveRevision();
        UnsavedRevision revision = stored != null
                ? new UnsavedRevision(this, stored.readProperties(), stored.attachments)
                : new UnsavedRevision(this, Collections.<String, Object>singletonMap("_id", documentId),
                                      new LinkedHashMap<String, byte[]>());

        if (!updater.update(revision)) {
            return null;
        }

        return revision.save();
    }

    /**
     * Replaces the current revision with a deletion tombstone. Returns false if there was nothing to
     * delete.
     */
    public boolean delete() throws CouchbaseLiteException {
        return database.deleteDocument(documentId);
    }

    public void purge() throws CouchbaseLiteException {
        database.purgeDocument(documentId);
    }

    Database getDatabase() {
        return database;
    }

    private Database.StoredDocument liveRevision() {
        Database.StoredDocument stored = database.find(documentId);
        return stored != null && !stored.deleted ? stored : null;
    }

    public interface DocumentUpdater {
        /**
         * Changes the new revision in place; returning false discards it.
         */
        boolean update(UnsavedRevision newRevision);
    }
}
