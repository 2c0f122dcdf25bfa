/*
 * An immutable list of error rows plus their count, computed once at construction. The builder
 * appends rows with per-element null checks and has no required fields, so a builder that was
 * never filled yields an empty list with count 0. build copies the rows into an unmodifiable list,
 * so later builder calls never reach a built instance.
 */
package com.daldanex.b.configmess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
public final class ConfigMessViewModel extends AbstractConfigMessViewModel {
    private final List<ConfigMessErrorViewModel> errors;
    private final int count;

    private ConfigMessViewModel(ConfigMessViewModelBuilder builder) {
        this.errors = ConfigMessViewModel.<ConfigMessErrorViewModel>immutableCopy(true, builder.errors);
        // This must follow the errors assignment, because the inherited getCount calls the
        // overridden getErrors, which returns this field.
        this.count = super.getCount();
    }

    @Override
    public List<ConfigMessErrorViewModel> getErrors() {
        return errors;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ConfigMessViewModel
                && equalsViewModel((ConfigMessViewModel) another);
    }

    private boolean equalsViewModel(ConfigMessViewModel another) {
        return errors.equals(another.errors)
                && count == another.count;
    }

    @Override
    public int hashCode() {
        // For an empty list, errors.hashCode() is 1, so h becomes 177574 and then 177574*33 + 0 =
        // 5859942.
        int h = 5381;
        h += (h << 5) + errors.hashCode();
        h += (h << 5) + count;
        return h;
    }

    @Override
    public String toString() {
        return "ConfigMessViewModel{"
                + "errors=" + errors
                + ", count=" + count
                + "}";
    }

    public static ConfigMessViewModelBuilder builder() {
        return new ConfigMessViewModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    /**
     * Zero or one row gives emptyList or singletonList; with copy true, longer lists are copied
     * into a new ArrayList before being wrapped unmodifiable.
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
    static final class ConfigMessViewModelBuilder {
        private List<ConfigMessErrorViewModel> errors = new ArrayList<>();

        private ConfigMessViewModelBuilder() {}

        public final ConfigMessViewModelBuilder setErrors(Iterable<? extends ConfigMessErrorViewModel> elements) {
            // Clearing first makes setErrors replace the rows, while addErrors only appends.
            errors.clear();
            return addErrors(elements);
        }

        public final ConfigMessViewModelBuilder addErrors(Iterable<? extends ConfigMessErrorViewModel> elements) {
            for (ConfigMessErrorViewModel element : elements) {
                // A null row throws NullPointerException after the earlier rows were already
                // added.
                errors.add(checkNotNull(element, "errors element"));
            }
            return this;
        }

        public ConfigMessViewModel build() {
            // The constructor copies the current rows, so the builder can keep changing without
            // affecting instances already built.
            return new ConfigMessViewModel(this);
        }
    }
}
