/*
 * Single source that loads one document by id from Couchbase Lite and emits it as a StorageEntity.
 * The current revision's properties are copied, each attachment's bytes are put back into that map
 * at the dotted path named by the attachment, and the DocumentMapper converts the result. A
 * missing document, or one without a current revision, produces an error instead of a value.
 */
package com.daldanex.app.storage.operation;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Revision;
import com.daldanex.app.storage.DocumentMapper;
import com.daldanex.common.ChainedException;
import com.daldanex.common.LogData;
import com.daldanex.storage.StorageEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class GetDocument implements SingleOnSubscribe<StorageEntity> {
	private final String documentId;
	private final DocumentMapper converter;
	private final Database database;

	public GetDocument(String documentId, DocumentMapper converter, Database database) {
		this.documentId = documentId;
		this.converter = converter;
		this.database = database;
	}

	@Override
	public void subscribe(SingleEmitter<StorageEntity> emitter)
			throws Exception {
		Document doc = database.getExistingDocument(documentId);
		// A document that exists but has no current revision is handled like a missing one.
		if (doc != null && doc.getCurrentRevisionId() == null) doc = null;

		if (doc != null) {
			Revision rev = doc.getCurrentRevision();
			Map<String, Object> data = new HashMap<>(rev.getProperties());

			for (Attachment attachment : rev.getAttachments()) {
				InputStream stream = attachment.getContent();
				byte[] buf;

				// The whole attachment is read into memory in 8192-byte chunks, and the stream is
				// closed in finally even when a read fails.
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] chunk = new byte[8192];
					int n;
					while ((n = stream.read(chunk)) != -1) out.write(chunk, 0, n);
					buf = out.toByteArray();
				} finally {
					stream.close();
				}

				// Attachment names are the dotted paths that SaveDocument builds, so "photo.raw"
				// places the bytes under "raw" in the nested map stored at "photo".
				putNestedValue(data, attachment.getName(), buf);
			}

			StorageEntity entity = converter.toModel(data);

			emitter.onSuccess(entity);
		} else if (!emitter.isDisposed()) {
			// The error is only signalled while the subscriber has not disposed.
			emitter.onError(new ChainedException("Storage document not found", LogData.of("storage-document-id", documentId)));
		}
	}

	/**
	 * Splits only at the first dot and recurses, so "a.b.c" descends into data["a"] and then ["b"]
	 * and stores under "c". Every intermediate map must already exist in data.
	 */
	private void putNestedValue(Map<String, Object> data, String path, Object value) {
		if (path.contains(".")) {
			String[] pathParts = path.split("\\.", 2);
			Map<String, Object> nestedData = (Map<String, Object>) data.get(pathParts[0]);

			putNestedValue(nestedData, pathParts[1], value);
		} else {
			data.put(path, value);
		}
	}
}
