/*
 * Builds Retrofit service implementations on demand, choosing a regular or a streaming
 * OkHttpClient for each call and applying the shared converter and RxJava 2 call adapter.
 */
package com.daldanex.app.data;

import okhttp3.OkHttpClient;

import com.daldanex.app.remote.converter.ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import javax.inject.Provider;

public final class ApiFactory {

    /**
     * A builder is asked for on each createService call instead of being held.
     */
    private final Provider<Retrofit.Builder> builderProvider;
    /**
     * Lazy, so a client is built only when a service first needs it; the streaming client is never
     * created if no caller asks for streaming.
     */
    private final dagger.Lazy<OkHttpClient> clientProvider;
    private final dagger.Lazy<OkHttpClient> streamingClientProvider;
    private final ConverterFactory converterFactory;
    private final RxJava2CallAdapterFactory callAdapterFactory;

    ApiFactory(Provider<Retrofit.Builder> builderProvider,
               dagger.Lazy<OkHttpClient> clientProvider,
               dagger.Lazy<OkHttpClient> streamingClientProvider,
               ConverterFactory converterFactory,
               RxJava2CallAdapterFactory callAdapterFactory) {
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.streamingClientProvider = streamingClientProvider;
        this.converterFactory = converterFactory;
        this.callAdapterFactory = callAdapterFactory;
    }

    <T> T createService(Class<T> serviceClass) {
        // Defaults to the regular, non-streaming client.
        return createService(serviceClass, false);
    }

    <T> T createService(Class<T> serviceClass,
                         boolean streaming) {
        OkHttpClient api = (
            streaming ? streamingClientProvider : clientProvider
        ).get();
        // Every ApiService method receives its full address through @Url, and Retrofit resolves an
        // absolute URL against the base URL, which replaces it. A new Retrofit instance and
        // service proxy are built on every call, so callers that reuse a service must keep the
        // result.
        return builderProvider.get()
            .baseUrl("http://localhost/")
            .client(api)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()
            .create(serviceClass);
    }

}
