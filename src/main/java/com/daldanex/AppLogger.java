package com.daldanex;

import com.daldanex.common.Logger;
import com.daldanex.model.BuildConfig;

import org.reactivestreams.Publisher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import io.reactivex.Flowable;

/**
 * The app's logger: writes to the Android log under the app id and keeps the latest records in
 * memory for the logs screen. Verbose messages are kept only in debug builds.
 */
public final class AppLogger implements Logger {
    private static final int MAX_RECORDS = 500;

    private final String tag;
    private final int minPriority;
    private final Deque<LogRecord> records = new ArrayDeque<>();

    public AppLogger(App app, BuildConfig settings) {
        this.tag = app.getPackageName();
        this.minPriority = settings.isDebug() ? android.util.Log.VERBOSE : android.util.Log.DEBUG;
    }

    @Override
    public void log2(int priority, String message) {
        if (priority < minPriority) return;
        android.util.Log.println(priority, tag, message);
        record(priority, message);
    }

    @Override
    public void logThrowable(int priority, Throwable exception) {
        if (priority < minPriority) return;
        android.util.Log.println(priority, tag, android.util.Log.getStackTraceString(exception));
        StringBuilder message = new StringBuilder(String.valueOf(exception));
        for (Throwable cause = exception.getCause(); cause != null; cause = cause.getCause()) {
            message.append("\nCaused by: ").append(cause);
        }
        record(priority, message.toString());
    }

    /**
     * Emits the records kept at the time of the call, oldest first, then completes.
     */
    @Override
    public Publisher<LogRecord> observeRecords() {
        List<LogRecord> snapshot;
        synchronized (records) {
            snapshot = new ArrayList<>(records);
        }
        return Flowable.fromIterable(snapshot);
    }

    private void record(int priority, String message) {
        synchronized (records) {
            if (records.size() == MAX_RECORDS) records.removeFirst();
            records.addLast(new LogRecord(priority, System.currentTimeMillis(), message));
        }
    }
}
