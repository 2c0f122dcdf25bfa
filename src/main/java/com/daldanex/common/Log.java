package com.daldanex.common;

import org.reactivestreams.Publisher;

public final class Log {
    /**
     * Public and reassignable. It must be set before any log call; until then every call throws
     * UnsupportedOperationException.
     */
    public static Logger logger = new UninitializedLogger();

    /**
     * Verbose logging
     */
    public static void verbose(String message) {
        logger.log2(android.util.Log.VERBOSE, message);
    }

    /**
     * Debug logging
     */
    public static void debug(String message) {
        logger.log2(android.util.Log.DEBUG, message);
    }

    /**
     * Debug logging with an attached value.
     */
    public static void debugWithValue(String message, Object value) {
        // String concatenation prints a null value as "null".
        logger.log2(android.util.Log.DEBUG, message + " >>> Data: " + value);
    }

    /**
     * Helper for debug-logging with structured data.
     */
    public static void debugWithData(String message, LogData[] values) {
        logger.log2(android.util.Log.DEBUG, formatMessage(message, values));
    }

    /**
     * Informative logging
     */
    public static void info(String message) {
        logger.log2(android.util.Log.INFO, message);
    }

    public static void info(String message, LogData... values) {
        logger.log2(android.util.Log.INFO, formatMessage(message, values));
    }

    /**
     * Warning logging
     */
    public static void warn(String message) {
        logger.log2(android.util.Log.WARN, message);
    }

    /**
     * Logs a throwable at warning level.
     */
    public static void error(Throwable error) {
        // Logs at WARN, not ERROR; fatal is the ERROR-level variant.
        logger.logThrowable(android.util.Log.WARN, error);
    }

    /**
     * Logs a throwable at error level.
     */
    public static void fatal(Throwable error) {
        logger.logThrowable(android.util.Log.ERROR, error);
    }

    /**
     * Appends each data entry to the message on its own "key = value" line.
     */
    private static String formatMessage(String message, LogData[] data) {
        // For example, "msg" with a=1, b=2 gives "msg\nData: a = 1\n      b = 2".
        if (data.length == 0)
            return message;

        StringBuilder messageBuilder = new StringBuilder(message);
        for (int i = 0; i < data.length; i++) {
            messageBuilder.append("\n");
            // Six spaces match the width of "Data: ", so keys line up.
            messageBuilder.append(i == 0 ? "Data: " : "      ");
            messageBuilder.append(data[i].key).append(" = ").append(data[i].value);
        }

        return messageBuilder.toString();
    }

    /**
     * A logger implementation that throws if you try to use it.
     */
    private static class UninitializedLogger implements Logger {
        @Override
        public void log2(int priority, String message) {
            throw new UnsupportedOperationException("Log.logger is not initialized");
        }

        @Override
        public void logThrowable(int priority, Throwable error) {
            throw new UnsupportedOperationException("Log.logger is not initialized");
        }

        @Override
        public Publisher<Logger.LogRecord> observeRecords() {
            throw new UnsupportedOperationException("Log.logger is not initialized");
        }
    }
}
