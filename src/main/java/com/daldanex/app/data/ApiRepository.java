/*
 * Implements SessionStore over HTTP with two ApiService instances from one ApiFactory, the second
 * created with the extra true flag. Every Publisher-returning method sends a request for the Uri2
 * with the given headers, converts the call to a Flowable and passes it through the inherited
 * mapErrors. The list methods first wrap a successful body and its lower-cased headers in a
 * FieldRef, and remove streams the body line by line.
 */
package com.daldanex.app.data;

import android.util.Base64;

import com.daldanex.app.remote.stream.StreamSource;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.value.FieldRef;
import com.daldanex.store.value.Value2;

import io.reactivex.Flowable;

import java.util.Objects;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiRepository extends ErrorMapper implements SessionStore {

    private final ApiService authenticatedApi;
    private final ApiService publicApi;

    ApiRepository(ApiFactory apiFactory) {
        authenticatedApi = apiFactory.createService(ApiService.class);
        // open and save both send a GET; the only difference between them is which of these two
        // service instances they use.
        publicApi = apiFactory.createService(ApiService.class, true);
    }

    @Override
    public Publisher<Value2> open(Uri2 dataUri, HttpHeaders headers) {
        return authenticatedApi.get(dataUri.getValue(), headers.getHeaders())
                .toFlowable().compose(this::mapErrors);
    }

    @Override
    public Publisher<Value2> openWithValue(Uri2 dataUri, Value2 value, HttpHeaders headers) {
        return authenticatedApi.post(dataUri.getValue(), value, headers.getHeaders())
                .toFlowable().compose(this::mapErrors);
    }

    @Override
    public Publisher<Value2> saveWithValue(Uri2 dataUri, Value2 value, HttpHeaders headers) {
        return authenticatedApi.put(dataUri.getValue(), value, headers.getHeaders())
                .toFlowable().compose(this::mapErrors);
    }

    @Override
    public Publisher<Value2> save(Uri2 dataUri, HttpHeaders headers) {
        return publicApi.get(dataUri.getValue(), headers.getHeaders())
                .toFlowable().compose(this::mapErrors);
    }

    @Override
    public Publisher<Value2> remove(Uri2 dataUri, HttpHeaders headers) {
        // Flowable.generate calls streamTo once per requested item, and each call emits at most
        // one line; its third argument closes the source when the stream ends or is cancelled.
        return publicApi.getStreaming(dataUri.getValue(), headers.getHeaders())
                .toFlowable().compose(this::mapErrors)
                .map(ResponseBody::source)
                .map(StreamSource::new)
                .flatMap(body -> Flowable.generate(
                        ServiceCallable.of(body),
                        (Object source, io.reactivex.Emitter<Value2> emitter) -> body.streamTo(emitter),
                        source -> body.close()));
    }

    @Override
    public Publisher<FieldRef> listDefs(Uri2 uri, HttpHeaders headers) {
        // toResult runs before mapErrors, so the HttpException it throws for a non-2xx status goes
        // through the same mapping.
        return authenticatedApi.getResponse(uri.getValue(), headers.getHeaders())
                .map(this::toResult)
                .toFlowable().compose(this::mapErrors);
    }

    @Override
    public Publisher<FieldRef> listEntries(Uri2 uri, HttpHeaders headers) {
        return publicApi.getResponse(uri.getValue(), headers.getHeaders())
                .map(this::toResult)
                .toFlowable().compose(this::mapErrors);
    }


    @Override
    public String getString(String uri) {
        // NO_WRAP keeps the result on one line: "ab" becomes "YWI=".
        return Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
    }

    private FieldRef toResult(Response<Value2> response) {
        if (response.isSuccessful()) {
            // A 2xx response with a null body throws NullPointerException here.
            return FieldRef.of(
                    Objects.requireNonNull(response.body()),
                    toHeaders(response.headers())
            );
        }
        throw new HttpException(response);
    }

    private HttpHeaders toHeaders(Headers headers) {
        HttpHeaders.Builder builder = HttpHeaders.builder();
        // names() lists each header name once and get returns its last value, so a repeated header
        // keeps only one value; Locale.US keeps lower-casing independent of the device language.
        for (String key : headers.names()) {
            builder = builder.put(
                    key.toLowerCase(java.util.Locale.US),
                    Objects.requireNonNull(headers.get(key))
            );
        }
        return builder.build();
    }
}
