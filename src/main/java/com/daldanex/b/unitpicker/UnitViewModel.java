/*
 * Describes one row of the unit picker: the Unit, its display label and an Icon, all required and
 * non-null. Values come only through UnitViewModelBuilder, whose setters reject nulls and each
 * clear one bit of a mask. build refuses to run until all three bits are cleared. Equality and
 * hashing use all three attributes, while getters exist only for unit and label.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.model.Icon;
import com.daldanex.model.Unit;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class UnitViewModel extends UnitViewModelBase {
    private final Unit unit;
    private final String label;
    private final Icon icon;

    private UnitViewModel(UnitViewModelBuilder builder) {
        unit = builder.unit;
        label = builder.label;
        icon = builder.icon;
    }

    public Unit getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof UnitViewModel && equalTo((UnitViewModel) another);
    }

    private boolean equalTo(UnitViewModel another) {
        // No null checks are needed here, because build runs only after all three setters have run
        // and each of them rejects null.
        return unit.equals(another.unit) && label.equals(another.label) && icon.equals(another.icon);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        // Each step multiplies by 33 and adds the next hash. Starting at 5381, unit gives 177573 +
        // u, then label gives 33 times that plus l, and icon repeats the step, wrapping on int
        // overflow.
        h += (h << 5) + unit.hashCode();
        h += (h << 5) + label.hashCode();
        h += (h << 5) + icon.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "UnitViewModel{unit=" + unit + ", label=" + label + ", icon=" + icon + "}";
    }

    public static UnitViewModelBuilder builder() {
        return new UnitViewModelBuilder();
    }

    private static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    @NotThreadSafe
    static final class UnitViewModelBuilder {
        @Nullable
        private Unit unit;
        @Nullable
        private String label;
        @Nullable
        private Icon icon;
        // Bit mask of required attributes that are not set yet
        private long initBits = 7L;

        private UnitViewModelBuilder() {
        }

        public final UnitViewModelBuilder setUnit(Unit unit) {
            this.unit = UnitViewModel.requireNonNull(unit, "unit");
            // Setting an attribute twice keeps the latest value, and its bit stays cleared.
            initBits &= ~1L;
            return this;
        }

        public final UnitViewModelBuilder setLabel(String label) {
            this.label = UnitViewModel.requireNonNull(label, "label");
            initBits &= ~2L;
            return this;
        }

        public final UnitViewModelBuilder setIcon(Icon icon) {
            this.icon = UnitViewModel.requireNonNull(icon, "icon");
            initBits &= ~4L;
            return this;
        }

        public UnitViewModel build() {
            // For example, after only setUnit, initBits is 6 and build throws an
            // IllegalStateException whose message ends with [label, icon].
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new UnitViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("unit");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("label");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("icon");
            }
            return "Cannot build UnitViewModel, some of required attributes are not set " + attributes;
        }
    }
}
