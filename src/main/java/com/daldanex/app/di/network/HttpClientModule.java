/*
 * Builds OkHttpClient instances: one with caller-supplied TLS checks and no redirects, and a copy
 * of any client with no read timeout.
 */
package com.daldanex.app.di.network;

import okhttp3.OkHttpClient;

import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public abstract class HttpClientModule {

  static OkHttpClient createClient(
      SSLContext sslContext,
      AndroidKeyStoreTrustManager trustManager,
      LocalHostnameVerifier interceptor) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
    builder.hostnameVerifier(interceptor);
    // With both switches off, 3xx responses reach the caller instead of being followed.
    builder.followRedirects(false);
    builder.followSslRedirects(false);
    return builder.build();
  }

  /** Copy of the given client with the read timeout disabled. */
  static OkHttpClient withoutReadTimeout(OkHttpClient client) {
    // Zero means no read limit; newBuilder keeps the given client's other settings.
    return client.newBuilder().readTimeout(0L, TimeUnit.MILLISECONDS).build();
  }
}
