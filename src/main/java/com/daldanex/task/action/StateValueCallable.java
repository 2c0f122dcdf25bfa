package com.daldanex.task.action;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.concurrent.Callable;

/**
 * Wraps a BehaviorRelay as a Callable, evaluating subject.getValue() at each call rather than at
 * construction.
 */
final class StateValueCallable implements Callable {
  private final BehaviorRelay subject;

  private StateValueCallable(BehaviorRelay subject) {
    this.subject = subject;
  }

  static Callable of(BehaviorRelay subject) {
    return new StateValueCallable(subject);
  }

  @Override
  public Object call() {
    return subject.getValue();
  }
}
