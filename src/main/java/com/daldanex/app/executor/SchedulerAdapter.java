/*
 * Wraps RxJava's Android main-thread scheduler in the app's TaskScheduler interface. Each worker
 * from getScheduler wraps one Rx worker, and schedule() forwards to it and wraps the returned
 * Disposable as a ScheduledTask. dispose and isDisposed pass straight through, so every scheduled
 * task runs on the Android main thread.
 */
package com.daldanex.app.executor;

import com.daldanex.scheduling.SchedulerProvider;
import com.daldanex.scheduling.TaskScheduler;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Adapts the Android main thread scheduler to the app's task scheduler. */
public class SchedulerAdapter implements SchedulerProvider {

    @Override
    public TaskScheduler getScheduler() {
        // Fetched once per getScheduler call and captured by the anonymous scheduler for every
        // worker it creates.
        Scheduler libScheduler = AndroidSchedulers.mainThread();
        return new TaskScheduler() {
            @Nonnull
            @Override
            public TaskScheduler.TaskWorker createWorker() {
                // Each createWorker call makes a separate Rx worker, so disposing one TaskWorker
                // cancels only the tasks scheduled through it.
                Scheduler.Worker libWorker = libScheduler.createWorker();
                return new TaskScheduler.TaskWorker() {
                    @Nonnull
                    @Override
                    public TaskScheduler.ScheduledTask schedule(@Nonnull Runnable task, long value, @Nonnull TimeUnit timeUnit) {
                        // value is a delay measured in timeUnit. For example, schedule(task, 500,
                        // MILLISECONDS) runs the task on the main thread about half a second
                        // later, and disposing the returned ScheduledTask before then cancels it.
                        return new DisposableAdapter(
                                libWorker.schedule(task, value, timeUnit));
                    }

                    @Override
                    public void dispose() {
                        libWorker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return libWorker.isDisposed();
                    }
                };
            }
        };
    }

    /**
     * Exposes one Rx Disposable through the ScheduledTask interface, forwarding both calls
     * unchanged.
     */
    private static class DisposableAdapter implements TaskScheduler.ScheduledTask {

        private final Disposable subscription;

        DisposableAdapter(Disposable subscription) {
            this.subscription = subscription;
        }

        @Override
        public void dispose() {
            subscription.dispose();
        }

        @Override
        public boolean isDisposed() {
            return subscription.isDisposed();
        }
    }

}
