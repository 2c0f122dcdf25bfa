/*
 * Immutable model holding an unmodifiable list of log records, produced by its Builder and then
 * replaced as a whole by withLogs. withLogs copies the incoming records, rejecting nulls, into a
 * fresh list that is wrapped without a second copy. Equality, hash and string form depend only on
 * the list.
 */
package com.daldanex.b.logs;

import com.daldanex.common.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LogsModel extends AbstractLogsModel {

    private final List<Logger.LogRecord> logs;

    private LogsModel(List<Logger.LogRecord> logs) {
        this.logs = logs;
    }

    public List<Logger.LogRecord> getLogs() {
        return logs;
    }

    public final LogsModel withLogs(Iterable<? extends Logger.LogRecord> elements) {
        // Identity check only: passing back this model's own list returns this, while an equal but
        // distinct list still yields a new model.
        if (logs == elements) {
            return this;
        }
        // Nulls throw NullPointerException; clone=false is enough because createSafeList returns
        // either the shared empty list or a new list owned by this call.
        List<Logger.LogRecord> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new LogsModel(newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof LogsModel && equalTo((LogsModel) another);
    }

    private boolean equalTo(LogsModel another) {
        return logs.equals(another.logs);
    }

    @Override
    public int hashCode() {
        return 172192 + logs.hashCode() + 5381;
    }

    @Override
    public String toString() {
        return "LogsModel{logs=" + logs + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        // Only a Collection can short-circuit; an empty non-Collection iterable yields a new empty
        // ArrayList, later mapped to the empty list.
        if (iterable instanceof Collection && ((Collection<?>) iterable).size() == 0) {
            return Collections.emptyList();
        }
        List<T> list = new ArrayList<>();
        for (T element : iterable) {
            // skipNulls is tested first, so it wins when both flags are true.
            if (skipNulls && element == null) {
                continue;
            }
            if (checkNulls) {
                requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
                }
                if (list instanceof ArrayList) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    @NotThreadSafe
    static final class Builder {

        private List<Logger.LogRecord> logs = new ArrayList<>();

        private Builder() {
        }

        public LogsModel build() {
            // clone=true copies the builder's list, so the model shares nothing with the builder.
            return new LogsModel(LogsModel.createUnmodifiableList(true, logs));
        }
    }
}
