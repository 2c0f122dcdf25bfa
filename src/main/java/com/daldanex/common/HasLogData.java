package com.daldanex.common;

/**
 * An object that carries data to attach to log messages.
 */
public interface HasLogData {
    /**
     * Shared zero-length array; with no elements it cannot be altered.
     */
    LogData[] EMPTY = new LogData[0];

    /**
     * Returns the log data that exists in this object
     */
    LogData[] getData();
}
