/*
 * Runtime exception that carries its own key-value log entries and, when asked for them, merges in
 * the entries of its cause if that cause also carries log data. The merge is redone on each
 * getData() call. Chained exceptions therefore gather entries through each consecutive cause that
 * carries log data. An entry deeper in the chain replaces a same-key entry above it.
 */
package com.daldanex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A runtime exception that carries log data, merged with the log data of its cause.
 */
public class ChainedException extends RuntimeException implements HasLogData {
    /**
     * Never reassigned after construction; the single-entry constructors wrap their argument in a
     * one-element array first.
     */
    private final LogData[] data;

    public ChainedException(String message, LogData data) {
        this(message, new LogData[]{data});
    }

    public ChainedException(String message, LogData... data) {
        super(message);
        this.data = data;
    }

    public ChainedException(String message, Throwable cause) {
        this(message, cause, EMPTY);
    }

    public ChainedException(String message, Throwable cause, LogData data) {
        this(message, cause, new LogData[]{data});
    }

    public ChainedException(String message, Throwable cause, LogData... data) {
        super(message, cause);
        this.data = data;
    }

    public ChainedException(Throwable cause, LogData data) {
        this(cause, new LogData[]{data});
    }

    public ChainedException(Throwable cause, LogData[] data) {
        super(cause);
        this.data = data;
    }

    @Override
    public LogData[] getData() {
        // The cause's entries are merged second, so on a key clash the cause wins: own [a=1, b=2]
        // with cause [b=3] gives a=1 and b=3.
        return mergeData(data, causeData());
    }

    protected final LogData[] mergeData(LogData[] data, LogData newData) {
        return mergeData(data, new LogData[]{newData});
    }

    /**
     * Keys are unique in the result, and its order follows HashMap iteration, not the input order;
     * a null element in either array throws NullPointerException at dataItem.key.
     */
    protected final LogData[] mergeData(LogData[] data, LogData[] newData) {
        Map<String, LogData> unique = new HashMap<>(data.length + newData.length);
        for (LogData dataItem : data) {
            unique.put(dataItem.key, dataItem);
        }

        for (LogData dataItem : newData) {
            unique.put(dataItem.key, dataItem);
        }

        return unique.values().toArray(new LogData[unique.size()]);
    }

    /**
     * Gives the shared empty array when there is no cause or the cause carries no log data, since
     * instanceof is false for null.
     */
    private LogData[] causeData() {
        return getCause() instanceof HasLogData
                ? ((HasLogData) getCause()).getData()
                : EMPTY;
    }
}
