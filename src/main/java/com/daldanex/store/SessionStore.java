/*
 * Declares operations keyed by a Uri2 and HttpHeaders that return reactive-streams Publishers.
 * Open, save and remove emit Value2 results, and their WithValue variants also pass a Value2 body.
 * listDefs and listEntries emit FieldRef pairs of a value and headers, and getString takes a
 * default value.
 */
package com.daldanex.store;

import com.daldanex.model.HttpHeaders;
import com.daldanex.model.Uri2;
import com.daldanex.store.value.FieldRef;
import com.daldanex.store.value.Value2;

import org.reactivestreams.Publisher;

public interface SessionStore {
    String getString(String defaultValue);

    Publisher<Value2> open(Uri2 uri, HttpHeaders headers);

    Publisher<Value2> openWithValue(Uri2 uri, Value2 value, HttpHeaders headers);

    Publisher<Value2> save(Uri2 uri, HttpHeaders headers);

    Publisher<Value2> saveWithValue(Uri2 uri, Value2 value, HttpHeaders headers);

    Publisher<Value2> remove(Uri2 uri, HttpHeaders headers);

    Publisher<FieldRef> listDefs(Uri2 uri, HttpHeaders headers);

    Publisher<FieldRef> listEntries(Uri2 uri, HttpHeaders headers);
}
