package com.daldanex.app.data;

import b.b.Single;

import c.ae;

import com.daldanex.store.value.Value2;

import e.Response;
import e.c.Body;
import e.c.GET;
import e.c.HeaderMap;
import e.c.POST;
import e.c.PUT;
import e.c.Streaming;
import e.c.Url;

import java.util.Map;

public interface ApiService {

    @GET
    Single<Value2> get(@Url String url,
                       @HeaderMap Map<String, String> credentials);

    @POST
    Single<Value2> post(@Url String url,
                        @Body Value2 value,
                        @HeaderMap Map<String, String> credentials);

    @PUT
    Single<Value2> put(@Url String url,
                       @Body Value2 value,
                       @HeaderMap Map<String, String> credentials);

    @GET
    Single<Response<Value2>> getResponse(@Url String url,
                                         @HeaderMap Map<String, String> credentials);

    @GET
    @Streaming
    Single<ae> getStreaming(@Url String url,
                              @HeaderMap Map<String, String> credentials);

}
