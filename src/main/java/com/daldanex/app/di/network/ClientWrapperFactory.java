package com.daldanex.app.di.network;

import a.b.c_2;
import a.b.f_2;

import c.y;

import javax.a.a_2;

/**
 * Derives a second client from the one held by clientProvider, using
 * HttpClientModule.withoutReadTimeout.
 */
public final class ClientWrapperFactory implements c_2 {
  private final a_2<y> clientProvider;

  public ClientWrapperFactory(a_2<y> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public y get() {
    return f_2.a(
        HttpClientModule.withoutReadTimeout(clientProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientWrapperFactory create(a_2<y> clientProvider) {
    return new ClientWrapperFactory(clientProvider);
  }
}
