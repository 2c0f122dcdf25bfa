/*
 * Completable source that purges the document with the given id from the local Couchbase Lite
 * database and then completes. Purging removes the document outright instead of marking it
 * deleted.
 */
package com.daldanex.app.storage.operation;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;

public final class PurgeDocument implements io.reactivex.CompletableOnSubscribe {
	private final String documentId;
	private final Database database;

	public PurgeDocument(String documentId, Database database) {
		this.documentId = documentId;
		this.database = database;
	}

	@Override
	public void subscribe(io.reactivex.CompletableEmitter emitter)
			throws Exception {
		Document doc = database.getExistingDocument(documentId);
		// An unknown id is not an error, and the completable still completes.
		if (doc != null) {
			doc.purge();
		}

		emitter.onComplete();
	}
}
