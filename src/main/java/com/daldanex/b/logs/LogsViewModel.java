/*
 * Immutable view model holding an unmodifiable list of log records, filled through its Builder's
 * setLogs or addAllLogs. The builder collects records into its own ArrayList, rejecting nulls, and
 * build copies that list so the result stays fixed when the builder is reused.
 */
package com.daldanex.b.logs;

import com.daldanex.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LogsViewModel extends AbstractLogsViewModel {

    private final List<Logger.LogRecord> logs;

    private LogsViewModel(Builder builder) {
        // Zero or one record gives the shared empty list or a singleton; two or more are copied
        // into a new ArrayList before wrapping.
        logs = createUnmodifiableList(true, builder.logs);
    }

    public List<Logger.LogRecord> getLogs() {
        return logs;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof LogsViewModel && equalTo((LogsViewModel) another);
    }

    private boolean equalTo(LogsViewModel another) {
        return logs.equals(another.logs);
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1, giving 172192 + 1 + 5381 = 177574.
        return 172192 + logs.hashCode() + 5381;
    }

    @Override
    public String toString() {
        return "LogsViewModel{logs=" + logs + "}";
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

        public final Builder setLogs(Iterable<? extends Logger.LogRecord> elements) {
            // Clearing first makes setLogs replace earlier additions, whereas addAllLogs appends;
            // e.g. addAllLogs([a]) then setLogs([b, c]) leaves [b, c].
            logs.clear();
            return addAllLogs(elements);
        }

        public final Builder addAllLogs(Iterable<? extends Logger.LogRecord> elements) {
            for (Logger.LogRecord element : elements) {
                // A null record throws NullPointerException with message "logs element" after
                // earlier records were already added, leaving the builder partly filled.
                logs.add(LogsViewModel.requireNonNull(element, "logs element"));
            }
            return this;
        }

        public LogsViewModel build() {
            return new LogsViewModel(this);
        }
    }
}
