/*
 * Retrofit description of the remote API. Every call takes its full URL and a header map, and
 * request and response bodies are converted to and from Value2 by the converter registered in
 * ApiFactory.
 */
package com.daldanex.app.data;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import com.daldanex.store.value.Value2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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

    /**
     * Wrapping the result in Response exposes the status and headers, and a non-2xx status arrives
     * as a value instead of an HttpException.
     */
    @GET
    Single<Response<Value2>> getResponse(@Url String url,
                                         @HeaderMap Map<String, String> credentials);

    @GET
    @Streaming
    Single<ResponseBody> getStreaming(@Url String url,
                              @HeaderMap Map<String, String> credentials);

}
