package com.daldanex.task.action;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.concurrent.Callable;

/**
 * Wraps a BehaviorRelay as a Callable, evaluating subject.getValue() at each call rather than at
 * construction.
 */
final class SubjectValueCallable implements Callable {
  private final BehaviorRelay subject;

  private SubjectValueCallable(BehaviorRelay subject) {
    this.subject = subject;
  }

  static Callable of(BehaviorRelay subject) {
    return new SubjectValueCallable(subject);
  }

  @Override
  public Object call() {
    return subject.getValue();
  }
}
