package com.daldanex.app.data;

import c.y;

import com.daldanex.app.remote.converter.ConverterFactory;

import e.Retrofit;
import e.a.a.RxJava2CallAdapterFactory;

import javax.a.Provider;

public final class ApiFactory {

    private final Provider<Retrofit.Builder> builderProvider;
    private final a.Lazy<y> clientProvider;
    private final a.Lazy<y> streamingClientProvider;
    private final ConverterFactory converterFactory;
    private final RxJava2CallAdapterFactory callAdapterFactory;

    ApiFactory(Provider<Retrofit.Builder> builderProvider,
               a.Lazy<y> clientProvider,
               a.Lazy<y> streamingClientProvider,
               ConverterFactory converterFactory,
               RxJava2CallAdapterFactory callAdapterFactory) {
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.streamingClientProvider = streamingClientProvider;
        this.converterFactory = converterFactory;
        this.callAdapterFactory = callAdapterFactory;
    }

    <T> T createService(Class<T> serviceClass) {
        return createService(serviceClass, false);
    }

    <T> T createService(Class<T> serviceClass,
                         boolean streaming) {
        y api = (
            streaming ? streamingClientProvider : clientProvider
        ).get();
        return builderProvider.get()
            .baseUrl("http://localhost/")
            .a(api)
            .a(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()
            .create(serviceClass);
    }

}
