/*
 * An immutable holder for the list of DashboardError values that belong to one configuration. The
 * builder gathers errors with per-element null checks, and build gives the model an unmodifiable
 * copy, so later builder calls do not change a built model. This builder has no required
 * attributes, so a builder that was never filled produces an empty error list.
 */
package com.daldanex.b.configmess;

import com.daldanex.model.DashboardError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class ConfigMessModel extends AbstractConfigMessModel {
    private final List<DashboardError> errors;

    /**
     * Stores the list as given; build always passes in the copy made by immutableCopy.
     */
    private ConfigMessModel(List<DashboardError> errors) {
        this.errors = errors;
    }

    public List<DashboardError> getErrors() {
        return errors;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ConfigMessModel
                && equalsModel((ConfigMessModel) another);
    }

    private boolean equalsModel(ConfigMessModel another) {
        return errors.equals(another.errors);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        // With an empty list, errors.hashCode() is 1, so the result is 5381*33 + 1 = 177574.
        h += (h << 5) + errors.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ConfigMessModel{"
                + "errors=" + errors
                + "}";
    }

    public static ConfigMessModelBuilder builder() {
        return new ConfigMessModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    /**
     * Zero or one element gives emptyList or singletonList. Larger lists are copied and wrapped
     * unmodifiable when copy is true, or trimmed and wrapped directly when copy is false.
     */
    private static <T> List<T> immutableCopy(boolean copy, List<T> iterable) {
        switch (iterable.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(iterable.get(0));
            default:
                if (copy) {
                    List<T> list = new ArrayList<>(iterable);
                    return Collections.unmodifiableList(list);
                }
                if (iterable instanceof ArrayList) {
                    ((ArrayList<T>) iterable).trimToSize();
                }
                return Collections.unmodifiableList(iterable);
        }
    }

    @NotThreadSafe
    static final class ConfigMessModelBuilder {
        /**
         * Starts empty, which is why build never needs a required-attribute check.
         */
        private List<DashboardError> errors = new ArrayList<>();

        private ConfigMessModelBuilder() {}

        public final ConfigMessModelBuilder setErrors(Iterable<? extends DashboardError> elements) {
            // Clearing first means each setErrors call replaces the whole list instead of
            // appending to it.
            this.errors.clear();
            return addErrors(elements);
        }

        public final ConfigMessModelBuilder addErrors(Iterable<? extends DashboardError> elements) {
            for (DashboardError element : elements) {
                // A null element throws NullPointerException after earlier elements were added,
                // which leaves a partial list in the builder.
                this.errors.add(checkNotNull(element, "errors element"));
            }
            return this;
        }

        public ConfigMessModel build() {
            // Each build copies the current list, so several builds from one builder produce
            // independent models.
            return new ConfigMessModel(
                    immutableCopy(true, errors)
            );
        }
    }
}
