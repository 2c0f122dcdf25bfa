package com.daldanex.scheduling;

import java.util.concurrent.Executor;

/**
 * Marker interface extending {@link Executor}.
 */
public interface TaskExecutor extends Executor {
}
