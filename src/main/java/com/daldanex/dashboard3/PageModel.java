/*
 * Concrete immutable page state for the abstract page model. It stores four attributes (page,
 * selected id, dragging id and drag offset) and nine derived values, all computed during
 * construction. A private initializer resolves derived values on demand, so the values come out
 * the same whatever order the base methods call each other in. Each value is computed at most
 * once, and a re-entrant request is reported as a cycle. When construction ends the initializer is
 * dropped and every getter returns its stored field. Instances come from the nested builder or the
 * with* copy methods, and equality covers only the four stored attributes.
 */
package com.daldanex.dashboard3;

import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetPosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A view model for a dashboard page
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PageModel extends AbstractPageModel {
    private final DashboardPage page;
    /**
     * Null means no selection; a non-null id that matches no kept widget still leaves
     * selectedWidget null.
     */
    private final @Nullable String selectedWidgetId;
    private final @Nullable String draggingWidgetId;
    /**
     * Never null after construction: it holds either the supplied offset or the origin default.
     */
    private final DashboardWidgetPosition draggingOffset;
    /**
     * Values view of widgetsById, not a separate collection.
     */
    private final Collection<DashboardWidget> widgets;
    private final Map<String, DashboardWidget> widgetsById;
    private final WidgetGrid grid;
    private final int rowCount;
    private final int columnCount;
    private final @Nullable DashboardWidget selectedWidget;
    private final boolean hasSelectedWidget;
    private final @Nullable DashboardWidget draggingWidget;
    private final boolean hasDraggingWidget;
    /**
     * Non-null only while a constructor runs. The derived getters check it, so base-class methods
     * invoked during construction reach the initializer instead of still-unset fields.
     */
    private transient volatile PageModelInitializer lazyState;
    
    /**
     * Used by the with* methods. The offset is already known here, so it is pushed into the
     * initializer and the default is never consulted.
     */
    private PageModel(DashboardPage page, @Nullable String selectedWidgetId, @Nullable String draggingWidgetId, DashboardWidgetPosition draggingOffset) {
        this.lazyState = new PageModelInitializer();
        // The stored attributes must be assigned before any derived value is requested, because
        // the base getWidgetsById reads getPage(), getSelectedWidgetId() and
        // getDraggingWidgetId(), which return these fields directly.
        this.page = page;
        this.selectedWidgetId = selectedWidgetId;
        this.draggingWidgetId = draggingWidgetId;
        this.draggingOffset = draggingOffset;
        lazyState.setDraggingOffset(this.draggingOffset);
        // Asking for widgets first pulls in widgetsById through the base method. Later calls such
        // as getGrid reuse the cached results, so the order of these assignments does not change
        // any value.
        this.widgets = lazyState.getWidgets();
        this.widgetsById = lazyState.getWidgetsById();
        this.grid = lazyState.getGrid();
        this.rowCount = lazyState.getRowCount();
        this.columnCount = lazyState.getColumnCount();
        this.selectedWidget = lazyState.getSelectedWidget();
        this.hasSelectedWidget = lazyState.hasSelectedWidget();
        this.draggingWidget = lazyState.getDraggingWidget();
        this.hasDraggingWidget = lazyState.hasDraggingWidget();
        // From here on, the getters return the fields assigned above.
        this.lazyState = null;
    }

    /**
     * Unlike the other constructor, this one reads the draggingOffset field back from the
     * initializer rather than assigning it directly.
     */
    private PageModel(PageModelBuilder builder) {
        this.lazyState = new PageModelInitializer();
        this.page = builder.page;
        this.selectedWidgetId = builder.selectedWidgetId;
        this.draggingWidgetId = builder.draggingWidgetId;
        // If the builder never received an offset, the initializer falls back to the base default,
        // the origin position.
        if (builder.draggingOffset != null) {
            lazyState.setDraggingOffset(builder.draggingOffset);
        }
        this.draggingOffset = lazyState.getDraggingOffset();
        this.widgets = lazyState.getWidgets();
        this.widgetsById = lazyState.getWidgetsById();
        this.grid = lazyState.getGrid();
        this.rowCount = lazyState.getRowCount();
        this.columnCount = lazyState.getColumnCount();
        this.selectedWidget = lazyState.getSelectedWidget();
        this.hasSelectedWidget = lazyState.hasSelectedWidget();
        this.draggingWidget = lazyState.getDraggingWidget();
        this.hasDraggingWidget = lazyState.hasDraggingWidget();
        this.lazyState = null;
    }

    @Override
    public DashboardPage getPage() {
        return page;
    }

    @Override
    public Collection<DashboardWidget> getWidgets() {
        // Reads the volatile field once into a local so the null check and the use see the same
        // reference; the same pattern is repeated in each derived getter below.
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getWidgets() : this.widgets;
    }

    @Override
    public Map<String, DashboardWidget> getWidgetsById() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getWidgetsById() : this.widgetsById;
    }

    @Override
    public WidgetGrid getGrid() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getGrid() : this.grid;
    }

    @Override
    public int getRowCount() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getRowCount() : this.rowCount;
    }

    @Override
    public int getColumnCount() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getColumnCount() : this.columnCount;
    }

    @Override
    public @Nullable String getSelectedWidgetId() {
        return selectedWidgetId;
    }

    @Override
    @Nullable
    public DashboardWidget getSelectedWidget() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getSelectedWidget() : this.selectedWidget;
    }

    @Override
    public boolean hasSelectedWidget() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.hasSelectedWidget() : this.hasSelectedWidget;
    }

    @Override
    public @Nullable String getDraggingWidgetId() {
        return draggingWidgetId;
    }

    @Override
    @Nullable
    public DashboardWidget getDraggingWidget() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getDraggingWidget() : this.draggingWidget;
    }

    @Override
    public boolean hasDraggingWidget() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.hasDraggingWidget() : this.hasDraggingWidget;
    }

    @Override
    public DashboardWidgetPosition getDraggingOffset() {
        PageModelInitializer lazyState = this.lazyState;
        return lazyState != null ? lazyState.getDraggingOffset() : this.draggingOffset;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AbstractPageModel#getPage() page} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for page
     * @return A modified copy or the {@code this} object
     */
    public final PageModel withPage(DashboardPage value) {
        // Compares references only, so an equal but distinct page still produces a new instance
        // with every derived value recomputed.
        if (this.page == value) return this;
        DashboardPage newValue = checkNotNull(value, "page");
        // Selection, drag id and offset carry over unchanged; widgets, grid and lookups are
        // rebuilt against the new page.
        return new PageModel(newValue, this.selectedWidgetId, this.draggingWidgetId, this.draggingOffset);
    }

    /**
     * Copy the current immutable object by setting a value for the nullable {@link AbstractPageModel#getSelectedWidgetId() selectedWidgetId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value New value for selectedWidgetId
     * @return A modified copy or the {@code this} object
     */
    public final PageModel withSelectedWidgetId(@Nullable String value) {
        // Uses value equality, so an equal string, or null when the id is already null, returns
        // this. Passing null clears the selection.
        if (equalsNullSafe(this.selectedWidgetId, value)) return this;
        @Nullable
        String newValue = value;
        return new PageModel(this.page, newValue, this.draggingWidgetId, this.draggingOffset);
    }

    /**
     * Copy the current immutable object by setting a value for the nullable {@link AbstractPageModel#getDraggingWidgetId() draggingWidgetId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value New value for draggingWidgetId
     * @return A modified copy or the {@code this} object
     */
    public final PageModel withDraggingWidgetId(@Nullable String value) {
        // Same rule as for the selection: an equal value returns this, and null clears the drag.
        if (equalsNullSafe(this.draggingWidgetId, value)) return this;
        @Nullable
        String newValue = value;
        return new PageModel(this.page, this.selectedWidgetId, newValue, this.draggingOffset);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof PageModel
                && equalTo((PageModel) another);
    }

    /**
     * Derived values are left out because they follow from the four attributes compared here.
     */
    private boolean equalTo(PageModel another) {
        return page.equals(another.page)
                && equalsNullSafe(selectedWidgetId, another.selectedWidgetId)
                && equalsNullSafe(draggingWidgetId, another.draggingWidgetId)
                && draggingOffset.equals(another.draggingOffset);
    }

    @Override
    public int hashCode() {
        // Same h = h * 33 + value folding as the dashboard model, with null ids contributing 0.
        int h = 5381;
        h += (h << 5) + page.hashCode();
        h += (h << 5) + hashOf(selectedWidgetId);
        h += (h << 5) + hashOf(draggingWidgetId);
        h += (h << 5) + draggingOffset.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Prints only the stored attributes, in line with the auxiliary marking of the derived
        // ones.
        return "PageModel{"
                + "page=" + page
                + ", selectedWidgetId=" + selectedWidgetId
                + ", draggingWidgetId=" + draggingWidgetId
                + ", draggingOffset=" + draggingOffset + "}";
    }

    public static PageModelBuilder builder() {
        return new PageModelBuilder();
    }

    /**
     * Throws NullPointerException with the given text as its message; otherwise returns the
     * argument, so it can be used inline in assignments.
     */
    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    private static int hashOf(@Nullable Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    private static boolean equalsNullSafe(@Nullable Object obj1, @Nullable Object obj2) {
        // True when both are null or the same reference; otherwise defers to obj1.equals.
        return obj1 == obj2
                || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Memoizes each derived attribute with a state int: 0 means not computed, -1 means being
     * computed and 1 means done. Entering a getter whose state is -1 means its own computation
     * asked for it again, which throws IllegalStateException instead of recursing endlessly.
     */
    private final class PageModelInitializer {
        private Collection<DashboardWidget> widgets;
        private int widgetsState;
        private Map<String, DashboardWidget> widgetsById;
        private int widgetsByIdState;
        private WidgetGrid grid;
        private int gridState;
        private int rowCount;
        private int rowCountState;
        private int columnCount;
        private int columnCountState;
        private DashboardWidget selectedWidget;
        private int selectedWidgetState;
        private boolean hasSelectedWidget;
        private int hasSelectedWidgetState;
        private DashboardWidget draggingWidget;
        private int draggingWidgetState;
        private boolean hasDraggingWidget;
        private int hasDraggingWidgetState;
        private DashboardWidgetPosition draggingOffset;
        private int draggingOffsetState;

        /**
         * The state is set to -1 before the base call, so a recursive request for widgets hits
         * this check.
         */
        Collection<DashboardWidget> getWidgets() {
            if (widgetsState == -1) throw new IllegalStateException(formatInitCycleMessage());

            if (widgetsState == 0) {
                widgetsState = -1;
                // PageModel.super calls the base implementation directly and bypasses the override
                // that would route back here. Any base method it calls in turn still goes through
                // the overrides, and so back into this initializer.
                this.widgets = checkNotNull(PageModel.super.getWidgets(), "widgets");
                widgetsState = 1;
            }

            return widgets;
        }

        Map<String, DashboardWidget> getWidgetsById() {
            if (widgetsByIdState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (widgetsByIdState == 0) {
                widgetsByIdState = -1;
                this.widgetsById = checkNotNull(PageModel.super.getWidgetsById(), "widgetsById");
                widgetsByIdState = 1;
            }
            return widgetsById;
        }

        WidgetGrid getGrid() {
            if (gridState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (gridState == 0) {
                gridState = -1;
                // Depends on getWidgets, getRowCount and getColumnCount, each resolved through
                // this object. From the constructor the chain is widgets, then widgetsById, then
                // grid together with rowCount and columnCount.
                this.grid = checkNotNull(PageModel.super.getGrid(), "grid");
                gridState = 1;
            }
            return grid;
        }

        int getRowCount() {
            if (rowCountState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (rowCountState == 0) {
                rowCountState = -1;
                this.rowCount = PageModel.super.getRowCount();
                rowCountState = 1;
            }
            return rowCount;
        }

        int getColumnCount() {
            if (columnCountState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (columnCountState == 0) {
                columnCountState = -1;
                this.columnCount = PageModel.super.getColumnCount();
                columnCountState = 1;
            }
            return columnCount;
        }

        DashboardWidget getSelectedWidget() {
            if (selectedWidgetState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (selectedWidgetState == 0) {
                selectedWidgetState = -1;
                // There is no null check here, unlike for widgets or grid, because the base
                // returns null when no id is set or nothing matches.
                this.selectedWidget = PageModel.super.getSelectedWidget();
                selectedWidgetState = 1;
            }
            return selectedWidget;
        }

        boolean hasSelectedWidget() {
            if (hasSelectedWidgetState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (hasSelectedWidgetState == 0) {
                hasSelectedWidgetState = -1;
                this.hasSelectedWidget = PageModel.super.hasSelectedWidget();
                hasSelectedWidgetState = 1;
            }
            return hasSelectedWidget;
        }

        DashboardWidget getDraggingWidget() {
            if (draggingWidgetState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (draggingWidgetState == 0) {
                draggingWidgetState = -1;
                this.draggingWidget = PageModel.super.getDraggingWidget();
                draggingWidgetState = 1;
            }
            return draggingWidget;
        }

        boolean hasDraggingWidget() {
            if (hasDraggingWidgetState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (hasDraggingWidgetState == 0) {
                hasDraggingWidgetState = -1;
                this.hasDraggingWidget = PageModel.super.hasDraggingWidget();
                hasDraggingWidgetState = 1;
            }
            return hasDraggingWidget;
        }

        DashboardWidgetPosition getDraggingOffset() {
            if (draggingOffsetState == -1) throw new IllegalStateException(formatInitCycleMessage());
            if (draggingOffsetState == 0) {
                draggingOffsetState = -1;
                this.draggingOffset = checkNotNull(PageModel.super.getDraggingOffset(), "draggingOffset");
                draggingOffsetState = 1;
            }
            return draggingOffset;
        }

        /**
         * Marks the offset as done, so getDraggingOffset never consults the base default.
         */
        void setDraggingOffset(DashboardWidgetPosition draggingOffset) {
            this.draggingOffset = draggingOffset;
            draggingOffsetState = 1;
        }

        /**
         * Lists every attribute whose state is -1, which is the whole chain in progress. For
         * example, a loop through widgets and grid would name both.
         */
        private String formatInitCycleMessage() {
            ArrayList<String> attributes = new ArrayList<>();
            if (widgetsState == -1) attributes.add("widgets");
            if (widgetsByIdState == -1) attributes.add("widgetsById");
            if (gridState == -1) attributes.add("grid");
            if (rowCountState == -1) attributes.add("rowCount");
            if (columnCountState == -1) attributes.add("columnCount");
            if (selectedWidgetState == -1) attributes.add("selectedWidget");
            if (hasSelectedWidgetState == -1) attributes.add("hasSelectedWidget");
            if (draggingWidgetState == -1) attributes.add("draggingWidget");
            if (hasDraggingWidgetState == -1) attributes.add("hasDraggingWidget");
            if (draggingOffsetState == -1) attributes.add("draggingOffset");
            return "Cannot build PageModel, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Builds instances of {@link PageModel}.
     * @see AbstractPageModel
     */
    @NotThreadSafe
    static final class PageModelBuilder {
        /**
         * Only page is required; the ids are optional and draggingOffset has a default.
         */
        private long initBits = 0x1;

        private @Nullable DashboardPage page;
        private @Nullable String selectedWidgetId;
        private @Nullable String draggingWidgetId;
        private @Nullable DashboardWidgetPosition draggingOffset;

        private PageModelBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PageModel} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageModelBuilder from(PageModel instance) {
            return from((AbstractPageModel) instance);
        }
        /**
         * Ids that are null in the source do not overwrite ids already set on this builder,
         * whereas page and draggingOffset are always copied.
         */
        final PageModelBuilder from(AbstractPageModel instance) {
            checkNotNull(instance, "instance");
            setPage(instance.getPage());
            @Nullable String selectedWidgetIdValue = instance.getSelectedWidgetId();
            if (selectedWidgetIdValue != null) {
                setSelectedWidgetId(selectedWidgetIdValue);
            }
            @Nullable String draggingWidgetIdValue = instance.getDraggingWidgetId();
            if (draggingWidgetIdValue != null) {
                setDraggingWidgetId(draggingWidgetIdValue);
            }
            // The source's getDraggingOffset is never null, so this always replaces the builder's
            // offset.
            setDraggingOffset(instance.getDraggingOffset());
            return this;
        }

        /**
         * Initializes the value for the {@link AbstractPageModel#getPage() page} attribute.
         * @param page The value for page 
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageModelBuilder setPage(DashboardPage page) {
            this.page = checkNotNull(page, "page");
            initBits &= ~0x1L;
            return this;
        }

        /**
         * Initializes or replaces the optional value for the {@link AbstractPageModel#getSelectedWidgetId() selectedWidgetId} attribute.
         * @param selectedWidgetId The optional value for selectedWidgetId
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageModelBuilder setSelectedWidgetId(@Nullable String selectedWidgetId) {
            // Accepts null, which clears any earlier value.
            this.selectedWidgetId = selectedWidgetId;
            return this;
        }

        /**
         * Initializes or replaces the optional value for the {@link AbstractPageModel#getDraggingWidgetId() draggingWidgetId} attribute.
         * @param draggingWidgetId The optional value for draggingWidgetId
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageModelBuilder setDraggingWidgetId(@Nullable String draggingWidgetId) {
            this.draggingWidgetId = draggingWidgetId;
            return this;
        }

        /**
         * Initializes or replaces the value for the {@link AbstractPageModel#getDraggingOffset() draggingOffset} attribute.
         * This method has replacing (overwriting) semantics.
         * @param draggingOffset The value for draggingOffset (can replace existing value)
         * @return {@code this} builder for use in a chained invocation
         */
        public final PageModelBuilder setDraggingOffset(DashboardWidgetPosition draggingOffset) {
            // Null throws NullPointerException; to get the origin default, leave the offset unset
            // instead.
            this.draggingOffset = checkNotNull(draggingOffset, "draggingOffset");
            return this;
        }

        /**
         * Builds a new {@link PageModel PageModel}.
         * @return An immutable instance of PageModel
         * @throws IllegalStateException if any required attributes are missing
         */
        public PageModel build() {
            // Throws IllegalStateException naming page if setPage was never called.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new PageModel(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 0x1L) != 0) attributes.add("page");
            return "Cannot build PageModel, some of required attributes are not set " + attributes;
        }
    }
}
