package com.daldanex.app.executor;

import dagger.internal.Factory;

public final class SchedulerAdapterProvider implements Factory {

    private static final SchedulerAdapterProvider instance = new SchedulerAdapterProvider();

    @Override
    public Object get() {
        return createScheduler();
    }

    /** Creates the scheduler adapter.
     * @return Scheduler adapter to process task schedules with. */
    public SchedulerAdapter createScheduler() {
        return new SchedulerAdapter();
    }

    /** Returns the shared provider instance. */
    public static SchedulerAdapterProvider getInstance() {
        return instance;
    }

}
