/*
 * Declares a contract for configuration objects. It has lifecycle calls such as open, start,
 * pause, resume, commit, flush, close and reset, plus setters for int, text and boolean options.
 */
package com.daldanex.config;

public interface Preferences {
    void reset();

    void setLimit(int limit);

    void setName(String name);

    void setEnabled(boolean enabled);

    void commit();

    void setPriority(int priority);

    void setVisible(boolean visible);

    void close();

    void setTimeout(int timeout);

    void flush();

    void setRetries(int retries);

    void open();

    void setSize(int size);

    void start();

    void setDelay(int delay);

    void logPlatformLimitReached();

    void pause();

    void resume();
}
