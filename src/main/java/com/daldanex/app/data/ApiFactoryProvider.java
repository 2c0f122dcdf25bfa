/*
 * Dagger factory that produces a new ApiFactory on every get() and wires in its dependencies from
 * providers. The two OkHttpClient providers are wrapped as lazies, so no client is built until a
 * service is created. The converter and the call adapter are fetched each time an ApiFactory is
 * created.
 */
package com.daldanex.app.data;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import com.daldanex.app.remote.converter.ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import javax.inject.Provider;

/**
 * Implements the raw Factory, so get() returns Object; callers that need the typed result use
 * createApiFactory.
 */
public final class ApiFactoryProvider implements Factory {

    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<OkHttpClient> streamingClientProvider;
    private final Provider<ConverterFactory> converterFactoryProvider;
    private final Provider<RxJava2CallAdapterFactory> callAdapterProvider;

    @Override public Object get() {
        return createApiFactory();
    }

    public ApiFactoryProvider(Provider<Retrofit.Builder> builderProvider,
                              Provider<OkHttpClient> clientProvider,
                              Provider<OkHttpClient> streamingClientProvider,
                              Provider<ConverterFactory> converterFactoryProvider,
                              Provider<RxJava2CallAdapterFactory> callAdapterProvider) {
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.streamingClientProvider = streamingClientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.callAdapterProvider = callAdapterProvider;
    }

    public ApiFactory createApiFactory() {
        // DoubleCheck.lazy memoizes: each ApiFactory gets its own lazy, whose first get() calls
        // the provider once and reuses that client afterward. The builder provider is passed
        // through unwrapped, so a builder is requested for each service.
        return new ApiFactory(builderProvider,
            DoubleCheck.lazy(clientProvider),
            DoubleCheck.lazy(streamingClientProvider),
            converterFactoryProvider.get(),
            callAdapterProvider.get());
    }

    /**
     * Static entry point that mirrors the constructor; it resolves none of the providers.
     */
    public static ApiFactoryProvider create(
        Provider<Retrofit.Builder> builderProvider,
        Provider<OkHttpClient> clientProvider,
        Provider<OkHttpClient> streamingClientProvider,
        Provider<ConverterFactory> converterFactoryProvider,
        Provider<RxJava2CallAdapterFactory> callAdapterProvider) {
        return new ApiFactoryProvider(
            builderProvider,
            clientProvider,
            streamingClientProvider,
            converterFactoryProvider,
            callAdapterProvider);
    }

}
