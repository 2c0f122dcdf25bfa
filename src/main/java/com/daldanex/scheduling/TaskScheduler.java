package com.daldanex.scheduling;

import b.b.b.b_2;
import b.b.x;
import b.b.x.c_2;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public abstract class TaskScheduler extends x {

  public TaskScheduler() {
    super();
  }

  public interface ScheduledTask extends b_2 {

  }

  /**
   * Worker forwards the inherited b(Runnable, long, TimeUnit) to schedule, so subclasses implement
   * schedule only.
   */
  public static abstract class Worker extends c_2 implements ScheduledTask {
    @Override
    @Nonnull
    public b_2 b(@Nonnull Runnable run, long delay,
        @Nonnull TimeUnit unit) {
      return schedule(run, delay, unit);
    }

    @Nonnull
    public abstract ScheduledTask schedule(
        @Nonnull Runnable run, long delay, @Nonnull TimeUnit unit);
  }

  @Nonnull
  @Override
  public x.c_2 b() {
    // Delegates to createWorker, so subclasses supply Worker instances.
    return createWorker();
  }

  @Nonnull
  public abstract Worker createWorker();
}
