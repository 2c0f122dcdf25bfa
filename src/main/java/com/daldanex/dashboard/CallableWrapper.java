package com.daldanex.dashboard;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.concurrent.Callable;

final class CallableWrapper implements Callable {
  private final BehaviorRelay wrapped;

  private CallableWrapper(final BehaviorRelay wrapped) {
    this.wrapped = wrapped;
  }

  static Callable wrap(final BehaviorRelay func) {
    return new CallableWrapper(func);
  }

  /**
   * Delegates to the wrapped object's getValue() on every call; nothing is cached.
   */
  @Override public Object call() {
    return wrapped.getValue();
  }
}
