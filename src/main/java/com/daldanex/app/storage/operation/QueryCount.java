/*
 * Single source that runs the given query and emits the number of rows it returned.
 */
package com.daldanex.app.storage.operation;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import com.couchbase.lite.Query;

public final class QueryCount implements SingleOnSubscribe<Integer> {
	private final Query query;

	public QueryCount(Query query) {this.query = query;}

	@Override
	public void subscribe(SingleEmitter<Integer> emitter)
			throws Exception {
		// Every subscription runs the query again.
		emitter.onSuccess(query.run().getCount());
	}
}
