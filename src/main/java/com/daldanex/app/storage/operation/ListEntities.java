/*
 * Observable source that runs a Couchbase Lite query and emits one StorageEntity per row,
 * converting each row's document properties with the DocumentMapper. Rows whose properties have no
 * "type" are reported through Log.fatal and skipped. The stream completes after the last row.
 */
package com.daldanex.app.storage.operation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.daldanex.app.storage.DocumentMapper;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.storage.StorageEntity;

import java.util.HashMap;
import java.util.Map;

public final class ListEntities implements ObservableOnSubscribe<StorageEntity> {
	private final Query query;
	private final DocumentMapper converter;

	public ListEntities(Query query, DocumentMapper converter) {
		this.query = query;
		this.converter = converter;

		// Prefetch is enabled once, at construction, so that rows carry the document properties
		// that subscribe reads.
		query.setPrefetch(true);
	}

	@Override
	public void subscribe(ObservableEmitter<StorageEntity> emitter)
			throws Exception {
		QueryEnumerator rows = query.run();

		for (QueryRow row : rows) {
			Map<String, Object> properties = new HashMap<>(row.getDocumentProperties());
			if (properties.get("type") != null) {
				try {
					StorageEntity entity = converter.toModel(properties);

					emitter.onNext(entity);
				} catch (RuntimeException e) {
					// After onError the loop still walks the remaining rows, but the emitter
					// ignores any later onNext and the final onComplete.
					emitter.onError(new ChainedException("Unable to convert entity", e,
							LogData.of("entity-id", row.getDocumentId()), LogData.of("entity-data", properties)));
				}
			} else {
				// An untyped row is logged without ending the stream, and iteration continues.
				Log.fatal(new ChainedException("Entity without type cannot be processed",
						LogData.of("entity-id", row.getDocumentId()), LogData.of("entity-data", properties)));
			}
		}

		emitter.onComplete();
	}
}
