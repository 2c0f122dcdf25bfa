package com.daldanex.app.di.network;

import com.daldanex.app.api.converter.DelegatingConverterFactory;

import e.a.a.h;
import e.n;

public abstract class NetworkModule {

  static n.a_2 newBuilder() {
    return new n.a_2();
  }

  /**
   * Each call creates a new DelegatingConverterFactory wrapping e.b.a.c_2.a().
   */
  static DelegatingConverterFactory provideModel() {
    return new DelegatingConverterFactory(e.b.a.c_2.a());
  }

  static h provideHandler() {
    return h.a();
  }
}
