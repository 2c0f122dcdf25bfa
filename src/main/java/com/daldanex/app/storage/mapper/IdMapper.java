/*
 * Couchbase Lite view mapper that indexes every document by its "_id", with a null value for each
 * row.
 */
package com.daldanex.app.storage.mapper;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

public class IdMapper implements Mapper {
	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		emitter.emit(document.get("_id"), null);
	}
}
