/*
 * Turns a Value2 into an OkHttp request body from its String.valueOf text, labeled
 * application/json for a RecordValue and text/plain otherwise.
 */
package com.daldanex.app.remote.converter;

import com.daldanex.store.value.RecordValue;
import com.daldanex.store.value.Value2;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class RequestBodyConverter implements Converter<Value2, RequestBody> {

    static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

    /**
     * requireNonNull makes a failed parse fail when the class loads rather than at the first
     * request.
     */
    private static final MediaType JSON_TYPE = Objects.requireNonNull(MediaType.parse("application/json"));
    private static final MediaType TEXT_TYPE = Objects.requireNonNull(MediaType.parse("text/plain"));

    @Override
    public RequestBody convert(Value2 value) {
        // Given a String, OkHttp encodes it as UTF-8 when the media type names no charset.
        return RequestBody.create(mediaType(value), String.valueOf(value));
    }

    private MediaType mediaType(Value2 value) {
        if (value instanceof RecordValue) {
            return JSON_TYPE;
        }
        return TEXT_TYPE;
    }
}
