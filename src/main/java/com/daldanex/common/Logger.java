/*
 * Logging sink contract: write a message or a throwable at an integer priority, and expose the
 * produced records as a Reactive Streams Publisher of immutable LogRecord values.
 */
package com.daldanex.common;

import org.reactivestreams.Publisher;

public interface Logger {
    void log2(int priority, String message);

    void logThrowable(int priority, Throwable exception);

    Publisher<LogRecord> observeRecords();

    class LogRecord {
        public final int level;
        public final long timestamp;
        public final String message;

        public LogRecord(int level, long timestamp, String message) {
            this.level = level;
            this.timestamp = timestamp;
            this.message = message;
        }
    }
}
