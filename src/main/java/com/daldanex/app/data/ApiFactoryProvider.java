package com.daldanex.app.data;

import a.b.DoubleCheck;
import a.b.Factory;

import c.y;

import com.daldanex.app.remote.converter.ConverterFactory;

import e.Retrofit;
import e.a.a.RxJava2CallAdapterFactory;

import javax.a.Provider;

public final class ApiFactoryProvider implements Factory {

    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<y> clientProvider;
    private final Provider<y> streamingClientProvider;
    private final Provider<ConverterFactory> converterFactoryProvider;
    private final Provider<RxJava2CallAdapterFactory> callAdapterProvider;

    @Override public Object get() {
        return createApiFactory();
    }

    public ApiFactoryProvider(Provider<Retrofit.Builder> builderProvider,
                              Provider<y> clientProvider,
                              Provider<y> streamingClientProvider,
                              Provider<ConverterFactory> converterFactoryProvider,
                              Provider<RxJava2CallAdapterFactory> callAdapterProvider) {
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.streamingClientProvider = streamingClientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
        this.callAdapterProvider = callAdapterProvider;
    }

    public ApiFactory createApiFactory() {
        return new ApiFactory(builderProvider,
            DoubleCheck.b(clientProvider),
            DoubleCheck.b(streamingClientProvider),
            converterFactoryProvider.get(),
            callAdapterProvider.get());
    }

    public static ApiFactoryProvider create(
        Provider<Retrofit.Builder> builderProvider,
        Provider<y> clientProvider,
        Provider<y> streamingClientProvider,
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
