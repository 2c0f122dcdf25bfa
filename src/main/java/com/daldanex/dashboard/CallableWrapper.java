package com.daldanex.dashboard;

import com.c.a.b_2;

import java.util.concurrent.Callable;

final class CallableWrapper implements Callable {
  private final b_2 wrapped;

  private CallableWrapper(final b_2 wrapped) {
    this.wrapped = wrapped;
  }

  static Callable wrap(final b_2 func) {
    return new CallableWrapper(func);
  }

  /**
   * Delegates to the wrapped object's b() on every call; nothing is cached.
   */
  @Override public Object call() {
    return wrapped.b();
  }
}
