package com.daldanex.app.executor;

import dagger.internal.Factory;

/** Provider for creating an executor used to process asynchronous tasks. */
public final class ExecutorProvider implements Factory {

    private static final ExecutorProvider instance = new ExecutorProvider();

    @Override
    public Object get() {
        return createExecutor();
    }

    /** Creates the executor that will be used to process tasks.
     * @return Executor to process tasks with. */
    public RotiniExecutor createExecutor() {
        return new RotiniExecutor();
    }

    /** Returns the shared provider instance. */
    public static ExecutorProvider getInstance() {
        return instance;
    }
}
