package com.daldanex.app.storage.operation;

import b.b.ab;
import b.b.z;

import com.couchbase.lite.Query;

/**
 * Counts the rows of the query, running it afresh on each call of a.
 */
public final class QueryCount implements ab<Integer> {
	private final Query query;

	public QueryCount(Query query) {this.query = query;}

	@Override
	public void a(z<Integer> emitter)
			throws Exception {
		emitter.a(query.run().getCount());
	}
}
