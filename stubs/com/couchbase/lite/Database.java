// Stand-in for com.couchbase.lite.Database (Couchbase Lite 1.x): a document store of JSON-like property
// maps with revision ids, deletion tombstones, purging, attachments and map views. Documents are held in
// memory and each one is also written to its own file in the database folder, so they survive a restart.
package com.couchbase.lite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class Database {
    private static final String DOCUMENT_FILE_SUFFIX = ".doc";

    private final String name;
    private final File directory;
    // Sorted by document id, the order in which views visit the documents.
    private final TreeMap<String, StoredDocument> documents = new TreeMap<>();
    private final Map<String, View> views = new HashMap<>();

    Database(String name, File directory) throws CouchbaseLiteException {
        this.name = name;
        this.directory = directory;

        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new CouchbaseLiteException("Unable to create database directory: " + directory, 500);
        }

        load();
    }

    /**
     * Returns the document with the given id, whether or not it has been saved yet; it is stored on
     * its first update.
     */
    public Document getDocument(String documentId) {
        return new Document(this, documentId);
    }

    /**
     * Returns the document with the given id, or null if it has never been saved or has been purged.
     * A deleted document is still returned; it has no current revision.
     */
    public synchronized Document getExistingDocument(String documentId) {
        return documents.containsKey(documentId) ? new Document(this, documentId) : null;
    }

    public synchronized View getView(String viewName) {
        View view = views.get(viewName);

        if (view == null) {
            view = new View(this, viewName);
            views.put(viewName, view);
        }

        return view;
    }

    @Override
    public String toString() {
        return "Database[" + name + "]";
    }

    // Document storage --------------------------------------------------------------------------------

    synchronized StoredDocument find(String documentId) {
        return documents.get(documentId);
    }

    /**
     * Stores a new current revision with the given properties and attachments and returns it. The
     * properties get the document's "_id" and a new "_rev"; a deleted document is brought back.
     */
    synchronized StoredDocument saveRevision(String documentId, Map<String, Object> properties,
                                            Map<String, byte[]> attachments) throws CouchbaseLiteException {
        StoredDocument previous = documents.get(documentId);
        StoredDocument next = new StoredDocument();

        next.properties = new HashMap<>();
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            if (!property.getKey().startsWith("_")) {
                next.properties.put(property.getKey(), copyValue(property.getValue()));
            }
        }
        next.properties.put("_id", documentId);
        next.properties.put("_rev", nextRevisionId(previous));
        next.attachments = new LinkedHashMap<>(attachments);
        next.deleted = false;

        write(documentId, next);
        documents.put(documentId, next);

        return next;
    }

    /**
     * Replaces the current revision with a deletion tombstone. Returns false when there is no live
     * revision to delete.
     */
    synchronized boolean deleteDocument(String documentId) throws CouchbaseLiteException {
        StoredDocument previous = documents.get(documentId);

        if (previous == null || previous.deleted) {
            return false;
        }

        StoredDocument tombstone = new StoredDocument();
        tombstone.properties = new HashMap<>();
        tombstone.properties.put("_id", documentId);
        tombstone.properties.put("_rev", nextRevisionId(previous));
        tombstone.properties.put("_deleted", true);
        tombstone.attachments = new LinkedHashMap<>();
        tombstone.deleted = true;

        write(documentId, tombstone);
        documents.put(documentId, tombstone);

        return true;
    }

    /**
     * Removes every trace of the document, tombstone included.
     */
    synchronized void purgeDocument(String documentId) throws CouchbaseLiteException {
        if (documents.remove(documentId) != null) {
            File file = documentFile(documentId);

            if (file.exists() && !file.delete()) {
                throw new CouchbaseLiteException("Unable to purge document: " + documentId, 500);
            }
        }
    }

    /**
     * A snapshot of the live (not deleted) documents, in document id order.
     */
    synchronized List<StoredDocument> liveDocuments() {
        List<StoredDocument> live = new ArrayList<>();

        for (StoredDocument document : documents.values()) {
            if (!document.deleted) {
                live.add(document);
            }
        }

        return live;
    }

    private static String nextRevisionId(StoredDocument previous) {
        int generation = 1;

        if (previous != null) {
            String revisionId = (String) previous.properties.get("_rev");
            generation = Integer.parseInt(revisionId.substring(0, revisionId.indexOf('-'))) + 1;
        }

        return generation + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Deep copy into plain HashMap/ArrayList containers, so the stored revision shares nothing with the
     * caller. Only JSON values (null, strings, numbers, booleans, maps and lists) are accepted.
     */
    static Object copyValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        } else if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();

            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
            }

            return copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<>();

            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }

            return copy;
        } else {
            throw new IllegalArgumentException("Property value cannot be stored as JSON: " + value.getClass().getName());
        }
    }

    // Files ---------------------------------------------------------------------------------------------

    private File documentFile(String documentId) {
        try {
            return new File(directory, URLEncoder.encode(documentId, "UTF-8") + DOCUMENT_FILE_SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(String documentId, StoredDocument document) throws CouchbaseLiteException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(documentFile(documentId)))) {
            out.writeObject(document);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Unable to write document: " + documentId, e, 500);
        }
    }

    private void load() throws CouchbaseLiteException {
        File[] files = directory.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            String fileName = file.getName();

            if (!fileName.endsWith(DOCUMENT_FILE_SUFFIX)) {
                continue;
            }

            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                String documentId = URLDecoder.decode(
                        fileName.substring(0, fileName.length() - DOCUMENT_FILE_SUFFIX.length()), "UTF-8");

                documents.put(documentId, (StoredDocument) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new CouchbaseLiteException("Unable to read document file: " + file, e, 500);
            }
        }
    }

    /**
     * One document's current revision: its properties (with "_id" and "_rev"), its attachments by name,
     * and whether it is a deletion tombstone.
     */
    static final class StoredDocument implements Serializable {
        private static final long serialVersionUID = 1L;

        HashMap<String, Object> properties;
        LinkedHashMap<String, byte[]> attachments;
        boolean deleted;

        /**
         * A fresh copy for each reader, so changes to nested maps never reach the stored revision.
         */
        @SuppressWarnings("unchecked")
        Map<String, Object> readProperties() {
            return Collections.unmodifiableMap((Map<String, Object>) copyValue(properties));
        }
    }
}
