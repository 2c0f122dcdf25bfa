/*
 * Holds the collection of units the picker starts from, made through a one-shot builder that
 * refuses to produce a model until setUnits has been called. The collection reference is stored as
 * passed in, and equality, hashing and toString all delegate to it. Two models therefore compare
 * equal exactly when their collections do.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.model.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class UnitPickerModel extends UnitPickerModelBase {
    private final Collection<Unit> units;

    private UnitPickerModel(Collection<Unit> units) {
        this.units = units;
    }

    public Collection<Unit> getUnits() {
        return units;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof UnitPickerModel && equalTo((UnitPickerModel) another);
    }

    private boolean equalTo(UnitPickerModel another) {
        return units.equals(another.units);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        // With one attribute this gives 33 * 5381 + units.hashCode(), that is 177573 +
        // units.hashCode(), wrapping on int overflow.
        h += (h << 5) + units.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "UnitPickerModel{units=" + units + "}";
    }

    public static UnitPickerModelBuilder builder() {
        return new UnitPickerModelBuilder();
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    @NotThreadSafe
    static final class UnitPickerModelBuilder {
        @Nullable
        private Collection<Unit> units;
        // Bit mask of required attributes that are not set yet
        private long initBits = 1L;

        private UnitPickerModelBuilder() {
        }

        public final UnitPickerModelBuilder setUnits(Collection<Unit> units) {
            this.units = UnitPickerModel.requireNonNull(units, "units");
            // Clearing bit 1 marks units as set; calling setUnits again just replaces the stored
            // collection.
            initBits &= ~1L;
            return this;
        }

        public UnitPickerModel build() {
            // Any bit still set means a required attribute is missing. For example, build() on a
            // fresh builder sees initBits 1 and throws an IllegalStateException whose message ends
            // with [units].
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new UnitPickerModel(units);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("units");
            }
            return "Cannot build UnitPickerModel, some of required attributes are not set " + attributes;
        }
    }
}
