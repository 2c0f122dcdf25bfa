/*
 * Retrofit converter factory that converts Value2 bodies with RequestBodyConverter and
 * ResponseBodyConverter and hands every other type to a ScalarsConverterFactory.
 */
package com.daldanex.app.remote.converter;

import com.daldanex.store.value.Value2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ConverterFactory extends Converter.Factory {

    private final retrofit2.converter.scalars.ScalarsConverterFactory delegate;

    public ConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The == test matches only the exact declared type Value2, so a declared subtype such as
        // RecordValue goes to the delegate. A null from the delegate tells Retrofit to try its
        // next factory.
        if (type == Value2.class) {
            return ResponseBodyConverter.INSTANCE;
        }
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == Value2.class) {
            return RequestBodyConverter.INSTANCE;
        }
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
