package com.daldanex.app.di.network;

import c.y;

import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public abstract class HttpClientModule {

  /**
   * The socket factory and trust manager are passed in one call, so both come from this SSL setup.
   * The interceptor parameter is actually the hostname verifier.
   */
  static y createClient(
      SSLContext sslContext,
      AndroidKeyStoreTrustManager trustManager,
      LocalHostnameVerifier interceptor) {
    y.a_2 builder = new y.a_2();
    builder.a(sslContext.getSocketFactory(), trustManager);
    builder.a(interceptor);
    builder.b(false);
    builder.a(false);
    return builder.a();
  }

  /** Copy of the given client with the read timeout disabled. */
  static y withoutReadTimeout(y client) {
    return client.y().b(0L, TimeUnit.MILLISECONDS).a();
  }
}
