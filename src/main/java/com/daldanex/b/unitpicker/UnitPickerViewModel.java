/*
 * Immutable list of per-unit view models that the picker view renders. The builder collects
 * non-null UnitViewModel entries in a mutable ArrayList. build hands the builder to the private
 * constructor, which copies that list into an unmodifiable one, so later builder changes never
 * reach a built view model. Equality and hashing follow the list, so element order matters.
 */
package com.daldanex.b.unitpicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class UnitPickerViewModel extends UnitPickerViewModelBase {
    private final List<UnitViewModel> units;

    private UnitPickerViewModel(UnitPickerViewModelBuilder builder) {
        // A size of 0 yields an empty list and a size of 1 a singleton; larger lists are copied
        // because clone is true.
        units = createUnmodifiableList(true, builder.units);
    }

    public List<UnitViewModel> getUnits() {
        return units;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof UnitPickerViewModel && equalTo((UnitPickerViewModel) another);
    }

    private boolean equalTo(UnitPickerViewModel another) {
        return units.equals(another.units);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        // Equals 177573 + units.hashCode(), the same mixing the other value classes use for a
        // single attribute.
        h += (h << 5) + units.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "UnitPickerViewModel{units=" + units + "}";
    }

    public static UnitPickerViewModelBuilder builder() {
        return new UnitPickerViewModelBuilder();
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    // Copies the list when asked to, otherwise wraps it as it is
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
                    ((ArrayList<T>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    @NotThreadSafe
    static final class UnitPickerViewModelBuilder {
        private List<UnitViewModel> units = new ArrayList<>();

        private UnitPickerViewModelBuilder() {
        }

        public final UnitPickerViewModelBuilder replaceUnits(Iterable<? extends UnitViewModel> elements) {
            // Clearing first leaves the builder holding exactly the given elements, in their
            // iteration order.
            units.clear();
            return addAllUnits(elements);
        }

        public final UnitPickerViewModelBuilder addAllUnits(Iterable<? extends UnitViewModel> elements) {
            for (UnitViewModel element : elements) {
                // A null element throws NullPointerException("units element"), and any elements
                // added earlier in this call stay in the builder.
                units.add(UnitPickerViewModel.requireNonNull(element, "units element"));
            }
            return this;
        }

        /**
         * build can be called on an empty builder; the view model then holds an empty list.
         */
        public UnitPickerViewModel build() {
            return new UnitPickerViewModel(this);
        }
    }
}
