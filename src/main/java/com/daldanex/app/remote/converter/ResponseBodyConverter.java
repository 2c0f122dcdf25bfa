/*
 * Reads a whole OkHttp response body into a Value2, as text or as raw bytes depending on its
 * Content-Type.
 */
package com.daldanex.app.remote.converter;

import com.daldanex.store.value.Value2;
import com.daldanex.store.value.Values;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseBodyConverter implements Converter<ResponseBody, Value2> {

    static final ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

    @Override
    public Value2 convert(ResponseBody body) throws IOException {
        MediaType contentType = body.contentType();
        if (contentType != null) {
            // For example, text/html, application/json and application/xml become strings, while
            // image/png and application/octet-stream become bytes. A missing Content-Type, or
            // another top-level type such as multipart, falls through to a string.
            switch (contentType.type()) {
                case "text":
                    // string() decodes with the Content-Type charset, or with UTF-8 if none is
                    // given.
                    return Values.ofString(body.string());
                case "image":
                case "audio":
                case "video":
                    return Values.ofBytes(body.bytes());
                case "application":
                    switch (contentType.subtype()) {
                        case "xml":
                        case "json":
                            return Values.ofString(body.string());
                        default:
                            return Values.ofBytes(body.bytes());
                    }
            }
        }
        return Values.ofString(body.string());
    }
}
