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
   * Worker forwards the inherited b(Runnable, long, TimeUnit) to schedule, so subclasses implement
   * schedule only.
   */
  public static abstract class Worker extends c_2 implements ScheduledTask {
    @Override
    @Nonnull
    public Disposable b(@Nonnull Runnable run, long delay,
        @Nonnull TimeUnit unit) {
      return schedule(run, delay, unit);
    }

    @Nonnull
    public abstract ScheduledTask schedule(
        @Nonnull Runnable run, long delay, @Nonnull TimeUnit unit);
  }

  @Nonnull
  @Override
  public Scheduler.Worker b() {
    // Delegates to createWorker, so subclasses supply Worker instances.
    return createWorker();
  }

  @Nonnull
  public abstract Worker createWorker();
}
