package com.daldanex.page.editor;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * View model for name editor
 */
@ParametersAreNonnullByDefault
@Immutable
public final class NameEditorViewModel
        extends NameEditorAttributes {
    /**
     * Never null after build. An empty string is accepted, since only null is checked.
     */
    private final String name;

    private NameEditorViewModel(NameEditorBuilder builder) {
        this.name = builder.name;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    public String getName() {
        return name;
    }

    /**
     * This instance is equal to all instances of {@code NameEditorViewModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof NameEditorViewModel
                && equalTo((NameEditorViewModel) another);
    }

    private boolean equalTo(NameEditorViewModel another) {
        // Exact, case-sensitive comparison via String.equals.
        return name.equals(another.name);
    }

    /**
     * Computes a hash code from attributes: {@code name}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // For the name "a" (hash 97): 5381 + 172192 + 97 = 177670.
        int h = 5381;
        h += (h << 5) + name.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code NameEditorViewModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PageNameEditorViewModel{"
                + "name=" + name
                + "}";
    }

    /**
     * Creates a builder for {@link NameEditorViewModel NameEditorViewModel}.
     * @return A new NameEditorViewModel builder
     */
    public static NameEditorBuilder builder() {
        return new NameEditorBuilder();
    }

    /**
     * Throws with the attribute name as the message and returns the value for inline assignment.
     */
    private static <T> T checkNotNull(T instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
        return instance;
    }

    /**
     * Builds instances of type {@link NameEditorViewModel NameEditorViewModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code NameEditorBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    static final class NameEditorBuilder {
        private static final long INIT_BIT_NAME = 0x1L;
        /**
         * The single bit tracks name, and build fails until setName clears it.
         */
        private long initBits = 0x1L;

        private @Nullable String name;

        private NameEditorBuilder() {
        }

        /**
         * Initializes the value for the {@link NameEditorViewModel#getName() name} attribute.
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final NameEditorBuilder setName(String name) {
            // Null is rejected here, so once the bit is cleared build never sees a null name.
            this.name = checkNotNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Builds a new {@link NameEditorViewModel NameEditorViewModel}.
         * @return An immutable instance of NameEditorViewModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public NameEditorViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new NameEditorViewModel(this);
        }

        private String formatRequiredAttributesMessage() {
            ArrayList<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_NAME) != 0) {
                attributes.add("name");
            }
            return "Cannot build PageNameEditorViewModel, some of required attributes are not set " + attributes;
        }
    }
}
