/*
 * Narrows RxJava's Scheduler through covariant return types on createWorker and schedule. Callers
 * get workers and tasks typed as ScheduledTask, a Disposable handle for cancelling them.
 */
package com.daldanex.scheduling;

import io.reactivex.disposables.Disposable;
import io.reactivex.Scheduler;
import io.reactivex.Scheduler.Worker;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public abstract class TaskScheduler extends Scheduler {

  public TaskScheduler() {
    super();
  }

  public interface ScheduledTask extends Disposable {

  }

  /**
   * A worker is itself a ScheduledTask, so it can be disposed like any single task.
   */
  public static abstract class TaskWorker extends Worker implements ScheduledTask {
    @Nonnull
    @Override
    public abstract ScheduledTask schedule(
        @Nonnull Runnable run, long delay, @Nonnull TimeUnit unit);
  }

  @Nonnull
  @Override
  public abstract TaskWorker createWorker();
}
