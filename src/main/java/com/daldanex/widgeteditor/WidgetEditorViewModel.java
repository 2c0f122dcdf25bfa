/*
 * Immutable view model for editing one widget: its id, group, name, size and fill flag, two lists
 * of property view models with an optional selection in each, and the groups it may switch to.
 * Instances come only from Builder, which tracks six required attributes and refuses to build
 * until all are set. The constructor copies builder state into final fields and unmodifiable
 * lists. It then computes four derived values from the superclass defaults through a one-shot
 * InitShim, and drops the shim once they are stored.
 */
package com.daldanex.widgeteditor;

import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Maps the superclass's items, extras, first and last onto properties, secondaryProperties and the
 * two selections; itemNames, hasExtras, firstName and lastName are computed once during
 * construction and then served from fields.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class WidgetEditorViewModel extends WidgetEditorItemsBase {
    // Computes the derived attributes during construction, then is cleared
    private transient volatile InitShim initShim = new InitShim();
    private final String id;
    private final WidgetGroup type;
    private final Translatable name;
    private final WidgetSize size;
    private final boolean fillSize;
    /**
     * Unmodifiable and never null after construction; an empty builder list becomes an empty list
     * here.
     */
    private final List<WidgetEditorPropertyViewModel> properties;
    private final List<WidgetEditorPropertyViewModel> secondaryProperties;
    @Nullable
    private final WidgetEditorPropertyViewModel selectedProperty;
    @Nullable
    private final WidgetEditorPropertyViewModel selectedSecondaryProperty;
    private final List<WidgetGroup> availableTypes;
    private final boolean allowTypeSelection;
    /**
     * These four fields hold the derived values. They are filled from the shim at the end of
     * construction, so later reads skip recomputation.
     */
    private final List<String> propertyNames;
    private final boolean hasSecondaryProperties;
    @Nullable
    private final String selectedPropertyName;
    @Nullable
    private final String selectedSecondaryPropertyName;

    /**
     * Runs only from Builder.build() after all six required bits are cleared, and every required
     * object setter rejects null, so id, type, name and size are non-null here.
     */
    private WidgetEditorViewModel(WidgetEditorViewModel.Builder builder) {
        id = builder.id;
        type = builder.type;
        name = builder.name;
        size = builder.size;
        fillSize = builder.fillSize;
        // Each list is copied, so changes the builder makes after build() do not reach this
        // instance.
        properties = createUnmodifiableList(true, builder.properties);
        secondaryProperties = createUnmodifiableList(true, builder.secondaryProperties);
        selectedProperty = builder.selectedProperty;
        selectedSecondaryProperty = builder.selectedSecondaryProperty;
        availableTypes = createUnmodifiableList(true, builder.availableTypes);
        allowTypeSelection = builder.allowTypeSelection;
        // Derived values are computed only after every field they could read through the
        // overridden accessors has been assigned; each shim getter calls the superclass default on
        // this partly built object.
        propertyNames = initShim.getPropertyNames();
        hasSecondaryProperties = initShim.getHasSecondaryProperties();
        selectedPropertyName = initShim.getSelectedPropertyName();
        selectedSecondaryPropertyName = initShim.getSelectedSecondaryPropertyName();
        // Clearing the shim switches the four derived accessors to the stored fields. Until then
        // they delegate to the shim, so a default that calls another derived accessor
        // mid-construction gets a computed value rather than an unassigned null or false.
        initShim = null;
    }

    public String getId() {
        return id;
    }

    public WidgetGroup getType() {
        return type;
    }

    public Translatable getName() {
        return name;
    }

    public WidgetSize getSize() {
        return size;
    }

    public boolean isFillSize() {
        return fillSize;
    }

    @Override
    public List<WidgetEditorPropertyViewModel> items() {
        return properties;
    }

    @Override
    public List<String> itemNames() {
        // Reads the volatile field once into a local; it is non-null only while the constructor is
        // still running.
        InitShim shim = this.initShim;
        return shim != null ? shim.getPropertyNames() : propertyNames;
    }

    @Override
    public List<WidgetEditorPropertyViewModel> extras() {
        return secondaryProperties;
    }

    @Override
    public boolean hasExtras() {
        // Same shim-or-field rule as itemNames().
        InitShim shim = this.initShim;
        return shim != null ? shim.getHasSecondaryProperties() : hasSecondaryProperties;
    }

    @Override
    @Nullable
    public WidgetEditorPropertyViewModel first() {
        return selectedProperty;
    }

    @Override
    @Nullable
    public String firstName() {
        // Same shim-or-field rule as itemNames(); the result may be null.
        InitShim shim = this.initShim;
        return shim != null ? shim.getSelectedPropertyName() : selectedPropertyName;
    }

    @Override
    @Nullable
    public WidgetEditorPropertyViewModel last() {
        return selectedSecondaryProperty;
    }

    @Override
    @Nullable
    public String lastName() {
        // Same shim-or-field rule as itemNames(); the result may be null.
        InitShim shim = this.initShim;
        return shim != null ? shim.getSelectedSecondaryPropertyName() : selectedSecondaryPropertyName;
    }

    public List<WidgetGroup> getAvailableTypes() {
        return availableTypes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof matches only this exact type and equality stays
        // symmetric.
        return other instanceof WidgetEditorViewModel && equalTo((WidgetEditorViewModel) other);
    }

    /**
     * Compares the same fields that hashCode() mixes, so equal instances hash alike; the nullable
     * selections and names go through nullSafeEquals.
     */
    private boolean equalTo(WidgetEditorViewModel another) {
        return id.equals(another.id) && type.equals(another.type) && name.equals(another.name)
                && size.equals(another.size) && fillSize == another.fillSize
                && properties.equals(another.properties)
                && secondaryProperties.equals(another.secondaryProperties)
                && nullSafeEquals(selectedProperty, another.selectedProperty)
                && nullSafeEquals(selectedPropertyName, another.selectedPropertyName)
                && nullSafeEquals(selectedSecondaryProperty, another.selectedSecondaryProperty)
                && nullSafeEquals(selectedSecondaryPropertyName, another.selectedSecondaryPropertyName)
                && availableTypes.equals(another.availableTypes)
                && allowTypeSelection == another.allowTypeSelection;
    }

    @Override
    public int hashCode() {
        // Each step computes h = 33 * h + field hash, since h << 5 is h * 32; the first step gives
        // 5381 * 33 + id.hashCode() = 177573 + id.hashCode(). Int overflow simply wraps around and
        // stays part of the mix.
        int h = 5381;
        h += (h << 5) + id.hashCode();
        h += (h << 5) + type.hashCode();
        h += (h << 5) + name.hashCode();
        h += (h << 5) + size.hashCode();
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h += (h << 5) + (fillSize ? 1231 : 1237);
        h += (h << 5) + properties.hashCode();
        h += (h << 5) + secondaryProperties.hashCode();
        // A null selection or name contributes 0 through objectHashCode.
        h += (h << 5) + objectHashCode(selectedProperty);
        h += (h << 5) + objectHashCode(selectedPropertyName);
        h += (h << 5) + objectHashCode(selectedSecondaryProperty);
        h += (h << 5) + objectHashCode(selectedSecondaryPropertyName);
        h += (h << 5) + availableTypes.hashCode();
        h += (h << 5) + (allowTypeSelection ? 1231 : 1237);
        return h;
    }

    @Override
    public String toString() {
        return "WidgetEditorViewModel{id=" + id + ", type=" + type + ", name=" + name + ", size=" + size
                + ", fillSize=" + fillSize + ", properties=" + properties
                + ", secondaryProperties=" + secondaryProperties + ", selectedProperty=" + selectedProperty
                + ", selectedPropertyName=" + selectedPropertyName
                + ", selectedSecondaryProperty=" + selectedSecondaryProperty
                + ", selectedSecondaryPropertyName=" + selectedSecondaryPropertyName
                + ", availableTypes=" + availableTypes + ", allowTypeSelection=" + allowTypeSelection + "}";
    }

    /**
     * Each call returns a fresh builder with all six required bits set and empty lists.
     */
    public static WidgetEditorViewModel.Builder builder() {
        return new WidgetEditorViewModel.Builder();
    }

    /**
     * Throws NullPointerException whose message is the attribute name, so a failing setter names
     * what it rejected; otherwise returns the value for use in an assignment.
     */
    private static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    private static int objectHashCode(Object value) {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * True when both refer to the same object, which covers both being null; otherwise first must
     * be non-null and equal to second.
     */
    private static boolean nullSafeEquals(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Picks an unmodifiable form by size: no elements share Collections.emptyList(), one element
     * becomes a singletonList, and larger lists are wrapped. With clone true, as every call in the
     * constructor passes, a larger list is first copied into a new ArrayList, so the result does
     * not follow later changes to the source.
     */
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

    /**
     * Mutable collector meant for one thread. Setters return this for chaining, and build() may be
     * called again, each time making a new instance from the current state.
     */
    @NotThreadSafe
    static final class Builder {
        @Nullable
        private String id;
        @Nullable
        private WidgetGroup type;
        @Nullable
        private Translatable name;
        @Nullable
        private WidgetSize size;
        /**
         * Primitive booleans already default to false, so the fillSize and allowTypeSelection bits
         * are what make them required: leaving either unset fails build() even though the field
         * holds false.
         */
        private boolean fillSize;
        @Nullable
        private WidgetEditorPropertyViewModel selectedProperty;
        @Nullable
        private WidgetEditorPropertyViewModel selectedSecondaryProperty;
        private boolean allowTypeSelection;
        // One bit per required attribute that has not been set yet
        private long initBits = 63L;
        /**
         * The lists and the two selections are optional; build() accepts empty lists and null
         * selections.
         */
        private List<WidgetEditorPropertyViewModel> properties = new ArrayList<>();
        private List<WidgetEditorPropertyViewModel> secondaryProperties = new ArrayList<>();
        private List<WidgetGroup> availableTypes = new ArrayList<>();

        private Builder() {}

        public final WidgetEditorViewModel.Builder setId(String id) {
            this.id = requireNonNull(id, "id");
            // Bit 1 stands for id; the bits 2, 4, 8, 0x10 and 0x20 below stand for type, name,
            // size, fillSize and allowTypeSelection, which sum to the starting value 63. Clearing
            // is idempotent, so setting an attribute twice keeps the last value and leaves the bit
            // clear.
            initBits &= ~1L;
            return this;
        }

        public final WidgetEditorViewModel.Builder setType(WidgetGroup type) {
            this.type = requireNonNull(type, "type");
            initBits &= ~2L;
            return this;
        }

        public final WidgetEditorViewModel.Builder setName(Translatable name) {
            this.name = requireNonNull(name, "name");
            initBits &= ~4L;
            return this;
        }

        public final WidgetEditorViewModel.Builder setSize(WidgetSize size) {
            this.size = requireNonNull(size, "size");
            initBits &= ~8L;
            return this;
        }

        public final WidgetEditorViewModel.Builder setFillSize(boolean fillSize) {
            this.fillSize = fillSize;
            initBits &= ~0x10L;
            return this;
        }

        public final WidgetEditorViewModel.Builder setProperties(
                Iterable<? extends WidgetEditorPropertyViewModel> elements) {
            // Replaces rather than appends: the list is emptied first, then filled exactly as
            // addAllProperties does.
            properties.clear();
            return addAllProperties(elements);
        }

        public final WidgetEditorViewModel.Builder addAllProperties(
                Iterable<? extends WidgetEditorPropertyViewModel> elements) {
            // A null element throws NullPointerException naming the list; elements added before it
            // stay in the list.
            for (WidgetEditorPropertyViewModel element : elements) {
                properties.add(requireNonNull(element, "properties element"));
            }
            return this;
        }

        public final WidgetEditorViewModel.Builder setSecondaryProperties(
                Iterable<? extends WidgetEditorPropertyViewModel> elements) {
            // Replaces rather than appends, like setProperties.
            secondaryProperties.clear();
            return addAllSecondaryProperties(elements);
        }

        public final WidgetEditorViewModel.Builder addAllSecondaryProperties(
                Iterable<? extends WidgetEditorPropertyViewModel> elements) {
            for (WidgetEditorPropertyViewModel element : elements) {
                // Same null rule as addAllProperties, with its own message.
                secondaryProperties.add(requireNonNull(element, "secondaryProperties element"));
            }
            return this;
        }

        /**
         * Not tracked in initBits, so it may be left unset; null means no selection.
         */
        public final WidgetEditorViewModel.Builder setSelectedProperty(
                @Nullable WidgetEditorPropertyViewModel selectedProperty) {
            this.selectedProperty = selectedProperty;
            return this;
        }

        public final WidgetEditorViewModel.Builder setSelectedSecondaryProperty(
                @Nullable WidgetEditorPropertyViewModel selectedSecondaryProperty) {
            this.selectedSecondaryProperty = selectedSecondaryProperty;
            return this;
        }

        public final WidgetEditorViewModel.Builder setAvailableTypes(Iterable<? extends WidgetGroup> elements) {
            // Replaces rather than appends; null elements are rejected as in the property lists.
            availableTypes.clear();
            return addAllAvailableTypes(elements);
        }

        public final WidgetEditorViewModel.Builder addAllAvailableTypes(Iterable<? extends WidgetGroup> elements) {
            for (WidgetGroup element : elements) {
                availableTypes.add(requireNonNull(element, "availableTypes element"));
            }
            return this;
        }

        public final WidgetEditorViewModel.Builder setAllowTypeSelection(boolean allowTypeSelection) {
            this.allowTypeSelection = allowTypeSelection;
            initBits &= ~0x20L;
            return this;
        }

        /**
         * Worked case: after only setId and setType, initBits is 63 with bits 1 and 2 cleared,
         * that is 60, so build() throws listing name, size, fillSize and allowTypeSelection.
         */
        public WidgetEditorViewModel build() {
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new WidgetEditorViewModel(this);
        }

        /**
         * Attributes are listed in bit order, so the message order does not depend on which
         * setters were called.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("id");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("type");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("name");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("size");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("fillSize");
            }
            if ((initBits & 0x20L) != 0L) {
                attributes.add("allowTypeSelection");
            }
            return "Cannot build WidgetEditorViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Build stages: 0 = not computed, -1 = computing, 1 = computed.
     */
    private final class InitShim {
        /**
         * Each cached value pairs with a stage field that starts at 0. The shim is an inner class
         * so its getters can call the WidgetEditorViewModel.super defaults on the instance under
         * construction.
         */
        private List<String> propertyNames;
        private int propertyNamesBuildStage;
        private boolean hasSecondaryProperties;
        private int hasSecondaryPropertiesBuildStage;
        private String selectedPropertyName;
        private int selectedPropertyNameBuildStage;
        private String selectedSecondaryPropertyName;
        private int selectedSecondaryPropertyNameBuildStage;

        /**
         * The stage goes to -1 before the superclass default runs and to 1 after. A default that
         * asks for propertyNames again while it is still being computed, directly or through other
         * accessors, then hits the -1 check and throws instead of recursing without end. At stage
         * 1 the cached value is returned without recomputing.
         */
        List<String> getPropertyNames() {
            if (propertyNamesBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (propertyNamesBuildStage == 0) {
                propertyNamesBuildStage = -1;
                // A null from the superclass default fails construction with a
                // NullPointerException naming propertyNames.
                propertyNames = requireNonNull(WidgetEditorViewModel.super.itemNames(), "propertyNames");
                propertyNamesBuildStage = 1;
            }
            return propertyNames;
        }

        /**
         * Same staging as getPropertyNames, for a primitive result.
         */
        boolean getHasSecondaryProperties() {
            if (hasSecondaryPropertiesBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (hasSecondaryPropertiesBuildStage == 0) {
                hasSecondaryPropertiesBuildStage = -1;
                hasSecondaryProperties = WidgetEditorViewModel.super.hasExtras();
                hasSecondaryPropertiesBuildStage = 1;
            }
            return hasSecondaryProperties;
        }

        /**
         * Same staging as getPropertyNames, but a null result is kept because the selected name is
         * nullable.
         */
        String getSelectedPropertyName() {
            if (selectedPropertyNameBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (selectedPropertyNameBuildStage == 0) {
                selectedPropertyNameBuildStage = -1;
                selectedPropertyName = WidgetEditorViewModel.super.firstName();
                selectedPropertyNameBuildStage = 1;
            }
            return selectedPropertyName;
        }

        /**
         * Same staging and null handling as getSelectedPropertyName.
         */
        String getSelectedSecondaryPropertyName() {
            if (selectedSecondaryPropertyNameBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (selectedSecondaryPropertyNameBuildStage == 0) {
                selectedSecondaryPropertyNameBuildStage = -1;
                selectedSecondaryPropertyName = WidgetEditorViewModel.super.lastName();
                selectedSecondaryPropertyNameBuildStage = 1;
            }
            return selectedSecondaryPropertyName;
        }

        /**
         * Names every attribute currently at stage -1, meaning every computation still in
         * progress. Example: if the hasExtras default calls itemNames and the itemNames default
         * calls hasExtras, the second hasExtras call throws, and the message lists both
         * propertyNames and hasSecondaryProperties.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (propertyNamesBuildStage == -1) {
                attributes.add("propertyNames");
            }
            if (hasSecondaryPropertiesBuildStage == -1) {
                attributes.add("hasSecondaryProperties");
            }
            if (selectedPropertyNameBuildStage == -1) {
                attributes.add("selectedPropertyName");
            }
            if (selectedSecondaryPropertyNameBuildStage == -1) {
                attributes.add("selectedSecondaryPropertyName");
            }
            return "Cannot build WidgetEditorViewModel, attribute initializers form cycle" + attributes;
        }
    }
}
