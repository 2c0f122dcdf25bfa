/*
 * Runs submitted tasks on a thread pool whose threads are named from a rising counter.
 */
package com.daldanex.app.executor;

import com.daldanex.scheduling.TaskExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RotiniExecutor implements TaskExecutor {

    private final ThreadPoolExecutor pool;

    RotiniExecutor() {
        // ThreadPoolExecutor adds threads beyond the core count only when the queue refuses a
        // task. This unbounded LinkedBlockingQueue accepts every task, so at most 8 threads run
        // and further tasks wait in the queue.
        pool = new ThreadPoolExecutor(
                8,
                16,
                10,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory());
    }

    @Override
    public void execute(Runnable r) {
        pool.execute(r);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable r) {
            return new Thread(r, "rotini_" + count++);
        }
    }

}
