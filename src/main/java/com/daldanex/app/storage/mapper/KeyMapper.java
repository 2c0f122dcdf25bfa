/*
 * Couchbase Lite view mapper that indexes documents by the property named at construction. The
 * property's value is the key and the document's "_id" is the row value. Documents where that
 * property is absent or null are skipped.
 */
package com.daldanex.app.storage.mapper;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

public class KeyMapper implements Mapper {
	private final String key;

	public KeyMapper(String key) {
		this.key = key;
	}

	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		Object value = document.get(key);
		if (value != null) {
			emitter.emit(value, document.get("_id"));
		}
	}
}
