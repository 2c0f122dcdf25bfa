/*
 * Completable source that writes a StorageEntity into Couchbase Lite. The DocumentMapper turns the
 * entity into a property map, byte[] values are split out as attachments named by their dotted
 * path, and everything else becomes the revision's user properties. A deleted document is
 * rewritten only when its id starts with "platform-". Otherwise the failure is reported through
 * Log.fatal and nothing is written. The completable completes in every case that does not throw.
 */
package com.daldanex.app.storage.operation;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.UnsavedRevision;
import com.daldanex.app.storage.DocumentMapper;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.storage.StorageEntity;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public final class SaveDocument implements io.reactivex.CompletableOnSubscribe {
	private final StorageEntity entity;
	private final DocumentMapper converter;
	private final Database database;

	public SaveDocument(StorageEntity entity, DocumentMapper converter, Database database) {
		this.entity = entity;
		this.converter = converter;
		this.database = database;
	}

	@Override
	public void subscribe(io.reactivex.CompletableEmitter emitter)
			throws Exception {
		Document document = database.getDocument(entity.getId());
		if (!document.isDeleted()) {
			// update passes a new UnsavedRevision to applyRevision, and returning true there asks
			// Couchbase Lite to save it.
			document.update(revision -> {
				return applyRevision(revision);
			});
		} else if (document.getId().startsWith("platform-")) {
			// Deleted documents whose id begins with "platform-" get a new revision anyway, built
			// the same way as for live ones.
			document.update(revision -> {
				return applyRevision(revision);
			});
		} else {
			// Any other deleted document is left untouched, and the failure is only logged.
			Log.fatal(new ChainedException("Unable to save a document, since it has been deleted",
					LogData.of("entity", entity), LogData.of("entity-id", entity.getId()),
					LogData.of("entity-data", document.getProperties())));
		}

		emitter.onComplete();
	}

	private boolean applyRevision(UnsavedRevision revision) {
		Map<String, Object> properties = new HashMap<>();
		Map<String, byte[]> attachments = new HashMap<>();

		// The entity is converted inside the updater, so each call builds fresh maps from the
		// entity's current state.
		splitProperties(converter.toDocument(entity), properties, attachments);

		// The user properties are replaced as a whole, so keys missing from the new map do not
		// carry over.
		revision.setUserProperties(properties);

		// Every existing attachment is removed first, so a byte[] field that is no longer on the
		// entity does not remain as a stale attachment.
		for (Attachment att : revision.getAttachments()) {
			revision.removeAttachment(att.getName());
		}
		for (Map.Entry<String, byte[]> attachment : attachments.entrySet()) {
			revision.setAttachment(attachment.getKey(), "application/octet-stream", new ByteArrayInputStream(attachment.getValue()));
		}

		return true;
	}

	private void splitProperties(Map<String, Object> data, Map<String, Object> properties, Map<String, byte[]> attachments) {
		splitProperties(data, properties, attachments, "");
	}

	/**
	 * Walks the map depth first. Nested maps are rebuilt as new HashMaps in properties, and byte[]
	 * leaves go to attachments keyed by their full dotted path. For example, {"photo": {"raw":
	 * bytes, "w": 5}} gives properties {"photo": {"w": 5}} and one attachment named "photo.raw".
	 */
	private void splitProperties(Map<String, Object> sourceData, Map<String, Object> properties, Map<String, byte[]> attachments, String prefix) {
		for (String key : sourceData.keySet()) {
			Object value = sourceData.get(key);

			if (value instanceof Map) {
				HashMap<String, Object> subMap = new HashMap<>();
				properties.put(key, subMap);

				splitProperties((Map<String, Object>) value, subMap, attachments, prefix + key + ".");
			} else if (value instanceof byte[]) {
				attachments.put(prefix + key, (byte[]) value);
			} else {
				properties.put(key, value);
			}
		}
	}
}
