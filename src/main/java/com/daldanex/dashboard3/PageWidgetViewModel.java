package com.daldanex.dashboard3;

import com.daldanex.model.ScaledFrame;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Special class, which contains additional information for widget to be render on the page.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PageWidgetViewModel
  extends PageWidgetAttributes {
    private final String id;
    private final WidgetGroup type;
    private final WidgetSize size;
    private final ScaledFrame frame;
    private final boolean placeholder;
    private final boolean selected;
    private final boolean dragging;
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    /**
     * Non-null only while the constructor runs. Accessors then route through it so defaults and
     * derived values are computed on demand, and afterwards they read the final fields.
     */
    private transient volatile @Nullable AttributeInitializer lazyInitializer;

    /**
     * Required attributes are copied first. The derived edges call getFrame(), which returns
     * this.frame, so frame must be assigned before any edge is computed.
     */
    private PageWidgetViewModel(PageWidgetBuilder builder) {
        this.lazyInitializer = new AttributeInitializer();
        this.id = builder.id;
        this.type = builder.type;
        this.size = builder.size;
        this.frame = builder.frame;
        // An explicit builder value wins over the default in PageWidgetAttributes. The flags are
        // needed because a plain false cannot tell "unset" from "set to false".
        if (builder.isPlaceholderSet()) {
            lazyInitializer.setPlaceholder(builder.placeholder);
        }
        if (builder.isSelectedSet()) {
            lazyInitializer.setSelected(builder.selected);
        }
        if (builder.isDraggingSet()) {
            lazyInitializer.setDragging(builder.dragging);
        }
        // Each read either returns the preset value or computes the default or derived value once.
        // The order of these reads does not matter because the initializer resolves dependencies
        // on demand.
        this.selected = lazyInitializer.isSelected();

        this.placeholder = lazyInitializer.isPlaceholder();
        this.left = lazyInitializer.getLeft();
        this.top = lazyInitializer.getTop();
        this.right = lazyInitializer.getRight();
        this.dragging = lazyInitializer.isDragging();
        this.bottom = lazyInitializer.getBottom();
        // From here on every accessor returns the stored fields.
        this.lazyInitializer = null;
    }

    /**
     * Per-attribute state: 0 = not yet computed, -1 = being computed, 1 = value ready. Reaching -1
     * again means a default or derived value depends on itself.
     */
    private final class AttributeInitializer {
        private int placeholderState;
        private boolean placeholder;
        private int selectedState;
        private boolean selected;
        private int draggingState;
        private boolean dragging;
        private int leftState;
        private float left;
        private int topState;
        private float top;
        private int rightState;
        private float right;
        private int bottomState;
        private float bottom;

        boolean isPlaceholder() {
            // Re-entry while this attribute is still being computed. Fail with the names of all
            // attributes in progress instead of recursing without end.
            if (placeholderState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (placeholderState == 0) {
                // Mark the attribute as in progress before calling the superclass, so a cycle back
                // into this getter is caught above.
                placeholderState = -1;
                this.placeholder = PageWidgetViewModel.super.isPlaceholder();
                placeholderState = 1;
            }
            return placeholder;
        }

        /**
         * An explicit value skips computation and marks the attribute ready.
         */
        void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
            placeholderState = 1;
        }

        boolean isSelected() {
            if (selectedState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (selectedState == 0) {
                selectedState = -1;
                this.selected = PageWidgetViewModel.super.isSelected();
                selectedState = 1;
            }
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
            selectedState = 1;
        }

        boolean isDragging() {
            if (draggingState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (draggingState == 0) {
                draggingState = -1;
                this.dragging = PageWidgetViewModel.super.isDragging();
                draggingState = 1;
            }
            return dragging;
        }

        void setDragging(boolean dragging) {
            this.dragging = dragging;
            draggingState = 1;
        }

        float getLeft() {
            if (leftState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (leftState == 0) {
                leftState = -1;
                this.left = PageWidgetViewModel.super.getLeft();
                leftState = 1;
            }
            return left;
        }

        float getTop() {
            if (topState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (topState == 0) {
                topState = -1;
                this.top = PageWidgetViewModel.super.getTop();
                topState = 1;
            }
            return top;
        }

        float getRight() {
            if (rightState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (rightState == 0) {
                rightState = -1;
                this.right = PageWidgetViewModel.super.getRight();
                rightState = 1;
            }
            return right;
        }

        float getBottom() {
            if (bottomState == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (bottomState == 0) {
                bottomState = -1;
                this.bottom = PageWidgetViewModel.super.getBottom();
                bottomState = 1;
            }
            return bottom;
        }

        /**
         * Lists every attribute still at -1, which is the chain being computed when the cycle was
         * found, e.g. "[left, top]".
         */
        private String formatInitCycleMessage() {
            ArrayList<String> attributes = new ArrayList<>();
            if (placeholderState == -1) {
                attributes.add("placeholder");
            }
            if (selectedState == -1) {
                attributes.add("selected");
            }
            if (draggingState == -1) {
                attributes.add("dragging");
            }
            if (leftState == -1) {
                attributes.add("left");
            }
            if (topState == -1) {
                attributes.add("top");
            }
            if (rightState == -1) {
                attributes.add("right");
            }
            if (bottomState == -1) {
                attributes.add("bottom");
            }
            return "Cannot build PageWidgetViewModel, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * @return The value of the {@code id} attribute
     */
    public String getId() {
        return id;
    }

    /**
     * @return The value of the {@code type} attribute
     */
    public WidgetGroup getType() {
        return type;
    }

    /**
     * @return The value of the {@code size} attribute
     */
    public WidgetSize getSize() {
        return size;
    }

    /**
     * @return The value of the {@code frame} attribute
     */
    @Override
    public ScaledFrame getFrame() {
        return frame;
    }

    /**
     * @return The value of the {@code placeholder} attribute
     */
    @Override
    public boolean isPlaceholder() {
        // Read the volatile field once, so the null check and the call use the same reference.
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.isPlaceholder()
                : this.placeholder;
    }

    /**
     * @return The value of the {@code selected} attribute
     */
    @Override
    public boolean isSelected() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.isSelected()
                : this.selected;
    }

    /**
     * @return The value of the {@code dragging} attribute
     */
    @Override
    public boolean isDragging() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.isDragging()
                : this.dragging;
    }

    @Override
    public float getLeft() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.getLeft()
                : this.left;
    }

    @Override
    public float getTop() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.getTop()
                : this.top;
    }

    @Override
    public float getRight() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.getRight()
                : this.right;
    }

    @Override
    public float getBottom() {
        AttributeInitializer initializer = lazyInitializer;
        return initializer != null
                ? initializer.getBottom()
                : this.bottom;
    }

    /**
     * This instance is equal to all instances of {@code PageWidgetViewModel} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PageWidgetViewModel
                && equalTo((PageWidgetViewModel) another);
    }

    /**
     * Edges are left out because they come from frame, which is already compared.
     */
    private boolean equalTo(PageWidgetViewModel another) {
        return id.equals(another.id)
                && type.equals(another.type)
                && size.equals(another.size)
                && frame.equals(another.frame)
                && placeholder == another.placeholder
                && selected == another.selected
                && dragging == another.dragging;
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code type}, {@code size}, {@code frame}, {@code placeholder}, {@code selected}, {@code dragging}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step is h = h * 33 + next hash, wrapping on int overflow. With h = 5381 and an id
        // hash of 0, the first step gives 5381 + 172192 = 177573. Edges are excluded, matching
        // equals.
        int h = 5381;
        h += (h << 5) + id.hashCode();
        h += (h << 5) + type.hashCode();
        h += (h << 5) + size.hashCode();
        h += (h << 5) + frame.hashCode();
        h += (h << 5) + Boolean.hashCode(placeholder);
        h += (h << 5) + Boolean.hashCode(selected);
        h += (h << 5) + Boolean.hashCode(dragging);
        return h;
    }

    /**
     * Prints the immutable value {@code PageWidgetViewModel} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PageWidgetViewModel{"
                + "id=" + id
                + ", type=" + type
                + ", size=" + size
                + ", frame=" + frame
                + ", placeholder=" + placeholder
                + ", selected=" + selected
                + ", dragging=" + dragging
                + "}";
    }

    /**
     * Creates a builder for {@link PageWidgetViewModel PageWidgetViewModel}.
     * @return A new PageWidgetViewModel builder
     */
    public static PageWidgetBuilder builder() {
        return new PageWidgetBuilder();
    }

    /**
     * Rejects null with the attribute name as the message. Returns the value so setters can assign
     * in one expression.
     */
    private static <T> T checkNotNull(T instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
        return instance;
    }

    /**
     * Builds instances of type {@link PageWidgetViewModel PageWidgetViewModel}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code PageWidgetBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    static final class PageWidgetBuilder {
        /**
         * Each required attribute owns one bit. The starting value 0xf marks all four as pending.
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_TYPE = 0x2L;
        private static final long INIT_BIT_SIZE = 0x4L;
        private static final long INIT_BIT_FRAME = 0x8L;
        private long initBits = 0xfL;

        /**
         * Bits 0x1, 0x2 and 0x4 record that placeholder, selected and dragging were set
         * explicitly. Only those values are passed to the constructor.
         */
        private long optBits;

        private @Nullable String id;
        private @Nullable WidgetGroup type;
        private @Nullable WidgetSize size;
        private @Nullable ScaledFrame frame;
        private boolean placeholder;
        private boolean selected;
        private boolean dragging;

        private PageWidgetBuilder() {
        }

        /**
         * Initializes the value for the {@link PageWidgetViewModel#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder id(String id) {
            this.id = checkNotNull(id, "id");
            // Clearing the bit marks id as provided. Calling the setter again replaces the value
            // and the bit stays cleared.
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetViewModel#getType() type} attribute.
         * @param type The value for type
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder type(WidgetGroup type) {
            this.type = checkNotNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetViewModel#getSize() size} attribute.
         * @param size The value for size
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder size(WidgetSize size) {
            this.size = checkNotNull(size, "size");
            initBits &= ~INIT_BIT_SIZE;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetAttributes#getFrame() frame} attribute.
         * @param frame The value for frame
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder frame(ScaledFrame frame) {
            this.frame = checkNotNull(frame, "frame");
            initBits &= ~INIT_BIT_FRAME;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetAttributes#isPlaceholder() placeholder} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PageWidgetAttributes#isPlaceholder() placeholder}.</em>
         * @param placeholder The value for placeholder
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder placeholder(boolean placeholder) {
            this.placeholder = placeholder;
            // Setting false still sets the bit, so an explicit false overrides the default.
            optBits |= 0x1L;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetAttributes#isSelected() selected} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PageWidgetAttributes#isSelected() selected}.</em>
         * @param selected The value for selected
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder selected(boolean selected) {
            this.selected = selected;
            optBits |= 0x2L;
            return this;
        }

        /**
         * Initializes the value for the {@link PageWidgetAttributes#isDragging() dragging} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PageWidgetAttributes#isDragging() dragging}.</em>
         * @param dragging The value for dragging
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageWidgetBuilder dragging(boolean dragging) {
            this.dragging = dragging;
            optBits |= 0x4L;
            return this;
        }

        /**
         * Builds a new {@link PageWidgetViewModel PageWidgetViewModel}.
         * @return An immutable instance of PageWidgetViewModel
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public PageWidgetViewModel build() {
            // Any remaining bit means a required attribute is missing. If only id and type were
            // set, 0xc remains and the message names size and frame.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PageWidgetViewModel(this);
        }

        private boolean isPlaceholderSet() {
            return (optBits & 0x1L) != 0;
        }

        private boolean isSelectedSet() {
            return (optBits & 0x2L) != 0;
        }

        private boolean isDraggingSet() {
            return (optBits & 0x4L) != 0;
        }

        private String formatRequiredAttributesMessage() {
            ArrayList<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_ID) != 0) {
                attributes.add("id");
            }
            if ((initBits & INIT_BIT_TYPE) != 0) {
                attributes.add("type");
            }
            if ((initBits & INIT_BIT_SIZE) != 0) {
                attributes.add("size");
            }
            if ((initBits & INIT_BIT_FRAME) != 0) {
                attributes.add("frame");
            }
            return "Cannot build PageWidgetViewModel, some of required attributes are not set " + attributes;
        }
    }
}
