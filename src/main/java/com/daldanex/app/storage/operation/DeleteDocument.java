/*
 * Completable source that deletes the Couchbase Lite document with the given id on each
 * subscription and then completes. An exception from getDocument or delete leaves subscribe, and
 * RxJava passes it to the subscriber as an error.
 */
package com.daldanex.app.storage.operation;

import com.couchbase.lite.Database;

public final class DeleteDocument implements io.reactivex.CompletableOnSubscribe {
	private final String documentId;
	private final Database database;

	public DeleteDocument(String documentId, Database database) {
		this.documentId = documentId;
		this.database = database;
	}

	@Override
	public void subscribe(io.reactivex.CompletableEmitter emitter)
			throws Exception {
		database.getDocument(documentId).delete();

		emitter.onComplete();
	}
}
