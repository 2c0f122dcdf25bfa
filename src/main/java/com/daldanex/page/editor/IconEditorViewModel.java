package com.daldanex.page.editor;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * View model for rendering icon editor
 */
@ParametersAreNonnullByDefault
@Immutable
public final class IconEditorViewModel
        extends IconEditorAttributes {
    /**
     * Always an unmodifiable copy of the builder's list, so later changes to the builder never
     * reach this instance.
     */
    private final List<Icon> availableIcons;
    private final Icon selectedIcon;

    private IconEditorViewModel(IconEditorBuilder builder) {
        // true forces the copy. Otherwise the builder's own list would be wrapped and could still
        // change.
        this.availableIcons = immutableCopy(true, builder.availableIcons);
        this.selectedIcon = builder.selectedIcon;
    }

    /**
     * @return The value of the {@code availableIcons} attribute
     */
    public List<Icon> getAvailableIcons() {
        return availableIcons;
    }

    /**
     * This instance is equal to all instances of {@code IconEditorViewModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof IconEditorViewModel
                && equalTo((IconEditorViewModel) another);
    }

    private boolean equalTo(IconEditorViewModel another) {
        // Order matters: List.equals compares element by element, so the same icons in another
        // order are unequal.
        return availableIcons.equals(another.availableIcons)
                && selectedIcon.equals(another.selectedIcon);
    }

    /**
     * Computes a hash code from attributes: {@code availableIcons}, {@code selectedIcon}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Same h = h * 33 + hash scheme. An empty list hashes to 1, so the first step gives 5381 +
        // 172192 + 1 = 177574.
        int h = 5381;
        h += (h << 5) + availableIcons.hashCode();
        h += (h << 5) + selectedIcon.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code IconEditorViewModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PageIconEditorViewModel{"
                + "availableIcons=" + availableIcons
                + ", selectedIcon=" + selectedIcon
                + "}";
    }

    /**
     * Creates a builder for {@link IconEditorViewModel IconEditorViewModel}.
     * @return A new IconEditorViewModel builder
     */
    public static IconEditorBuilder builder() {
        return new IconEditorBuilder();
    }

    private static <T> T checkNotNull(T instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
        return instance;
    }

    // Returns an unmodifiable list; a defensive copy is taken when the flag is set.
    private static <T> List<T> immutableCopy(boolean nulls,
                                             List<T> list) {
        // Empty and single-element lists get fixed immutable lists and need no copy.
        switch (list.size()) {
            case 0: return Collections.emptyList();
            case 1: return Collections.singletonList(list.get(0));
            default:
                if (nulls) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
                }
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<T>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }

    /**
     * Builds instances of type {@link IconEditorViewModel IconEditorViewModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code IconEditorBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    static final class IconEditorBuilder {
        private static final long INIT_BIT_SELECTED_ICON = 0x1L;
        /**
         * Only selectedIcon is required; availableIcons may stay empty.
         */
        private long initBits = 0x1L;

        /**
         * Optional: it starts empty, so an instance built without icons has an empty list.
         */
        private List<Icon> availableIcons = new ArrayList<Icon>();
        private @Nullable Icon selectedIcon;

        private IconEditorBuilder() {
        }

        /**
         * Replaces all elements of the {@link IconEditorViewModel#getAvailableIcons() availableIcons} list.
         * @param elements The elements to be set to the list
         * @return {@code this} builder for use in a chained invocation
         */
        public final IconEditorBuilder setAvailableIcons(Iterable<? extends Icon> elements) {
            // Clearing first makes this a replace. addAvailableIcons appends and keeps duplicates.
            this.availableIcons.clear();
            return addAvailableIcons(elements);
        }

        /**
         * Adds elements to the {@link IconEditorViewModel#getAvailableIcons() availableIcons} list.
         * @param elements The elements to be added to the list
         * @return {@code this} builder for use in a chained invocation
         */
        public final IconEditorBuilder addAvailableIcons(Iterable<? extends Icon> elements) {
            for (Icon element : elements) {
                // A null element throws with "availableIcons element", and the elements before it
                // stay in the list.
                this.availableIcons.add(checkNotNull(element, "availableIcons element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@code selectedIcon} attribute.
         * @param selectedIcon The value for selectedIcon
         * @return {@code this} builder for use in a chained invocation
         */
        public final IconEditorBuilder setSelectedIcon(Icon selectedIcon) {
            this.selectedIcon = checkNotNull(selectedIcon, "selectedIcon");
            initBits &= ~INIT_BIT_SELECTED_ICON;
            return this;
        }

        /**
         * Builds a new {@link IconEditorViewModel IconEditorViewModel}.
         * @return An immutable instance of IconEditorViewModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public IconEditorViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new IconEditorViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            ArrayList<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_SELECTED_ICON) != 0) {
                attributes.add("selectedIcon");
            }
            return "Cannot build PageIconEditorViewModel, some of required attributes are not set " + attributes;
        }
    }
}
