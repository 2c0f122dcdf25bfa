/*
 * Holds an immutable snapshot of a dashboard's display state: its name, icon, ordered pages,
 * current page index and three flags. Instances are made only through the nested builder, whose
 * build() refuses to run unless all six scalar attributes have been set; pages is optional and
 * defaults to empty. The constructor copies the builder state, freezes the page list and caches
 * the page count from the abstract base. After that, every getter just returns a field. Equality,
 * hashing and the text form cover all eight fields.
 */
package com.daldanex.dashboard2;

import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A view model for dashboard
 */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardViewModel extends AbstractDashboardModel2 {

    private final String name;
    private final Icon icon;
    /**
     * Unmodifiable and independent of the builder's list, so reusing or mutating the builder after
     * build() leaves this instance unchanged.
     */
    private final List<DashboardPageViewModel> pages;
    /**
     * Cached copy of pages.size(); it still takes part in equals and hashCode even though it
     * always follows from pages.
     */
    private final int pageCount;
    private final int pageIndex;
    private final boolean pageLimitReached;
    private final boolean editMode;
    private final boolean hasErrors;

    private DashboardViewModel(DashboardViewModelBuilder builder) {
        this.name = builder.name;
        this.icon = builder.icon;
        // Must run before the pageCount assignment: the base getPageCount() reads getPages(),
        // which returns this field, and would throw NullPointerException while the field is still
        // unassigned.
        this.pages = immutableCopy(true, builder.pages);
        this.pageIndex = builder.pageIndex;
        this.pageLimitReached = builder.pageLimitReached;
        this.editMode = builder.editMode;
        this.hasErrors = builder.hasErrors;
        // Calls the base implementation explicitly because the override below returns the cached
        // field, which is still zero at this point.
        this.pageCount = super.getPageCount();
    }

    public String getName() {
        return name;
    }

    @Override
    public List<DashboardPageViewModel> getPages() {
        return pages;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isPageLimitReached() {
        return pageLimitReached;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean hasErrors() {
        return hasErrors;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof DashboardViewModel
                && equalTo((DashboardViewModel) another);
    }

    private boolean equalTo(DashboardViewModel another) {
        return name.equals(another.name)
                && icon.equals(another.icon)
                && pages.equals(another.pages)
                && pageCount == another.pageCount
                && pageIndex == another.pageIndex
                && pageLimitReached == another.pageLimitReached
                && editMode == another.editMode
                && hasErrors == another.hasErrors;
    }

    @Override
    public int hashCode() {
        // Folds each field as h = h * 33 + value starting from 5381, since (h << 5) + h equals
        // 33h; int overflow simply wraps. Booleans map to 1231 and 1237, the same values
        // Boolean.hashCode uses.
        int h = 5381;
        h += (h << 5) + name.hashCode();
        h += (h << 5) + icon.hashCode();
        h += (h << 5) + pages.hashCode();
        h += (h << 5) + pageCount;
        h += (h << 5) + pageIndex;
        h += (h << 5) + (pageLimitReached ? 1231 : 1237);
        h += (h << 5) + (editMode ? 1231 : 1237);
        h += (h << 5) + (hasErrors ? 1231 : 1237);
        return h;
    }

    @Override
    public String toString() {
        return "DashboardViewModel{"
                + "name=" + name
                + ", icon=" + icon
                + ", pages=" + pages
                + ", pageCount=" + pageCount
                + ", pageIndex=" + pageIndex
                + ", pageLimitReached=" + pageLimitReached
                + ", editMode=" + editMode
                + ", hasErrors=" + hasErrors + "}";
    }

    public static DashboardViewModelBuilder builder() {
        return new DashboardViewModelBuilder();
    }

    private static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    @NotThreadSafe
    static final class DashboardViewModelBuilder {
        /**
         * One bit per required attribute, six bits in all (0x3f); each setter clears its own bit
         * and build() succeeds only when every bit is zero. pages has no bit because an empty list
         * is valid.
         */
        private long initBits = 0x3f;

        private @Nullable String name;
        private @Nullable Icon icon;
        private List<DashboardPageViewModel> pages = new ArrayList<>();
        private int pageIndex;
        private boolean pageLimitReached;
        private boolean editMode;
        private boolean hasErrors;

        private DashboardViewModelBuilder() {
        }

        public final DashboardViewModelBuilder name(String name) {
            this.name = checkNotNull(name, "name");
            initBits &= ~0x1L;
            return this;
        }

        public final DashboardViewModelBuilder icon(Icon icon) {
            this.icon = checkNotNull(icon, "icon");
            initBits &= ~0x2L;
            return this;
        }

        public final DashboardViewModelBuilder pages(Iterable<? extends DashboardPageViewModel> pages) {
            // Replaces rather than appends: clears first, then reuses addPages for the per-element
            // null check.
            this.pages.clear();
            return addPages(pages);
        }

        public final DashboardViewModelBuilder addPages(Iterable<? extends DashboardPageViewModel> pages) {
            // A null element throws NullPointerException with the message "pages element", but
            // elements added before it stay in the list.
            for (DashboardPageViewModel e : pages) {
                this.pages.add(checkNotNull(e, "pages element"));
            }
            return this;
        }

        public final DashboardViewModelBuilder pageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            initBits &= ~0x4L;
            return this;
        }

        /**
         * Clears bit 0x8, which the missing-attribute message reports as pageLimitReached even
         * though this setter is named differently.
         */
        public final DashboardViewModelBuilder dashboardPageLimitReached(boolean pageLimitReached) {
            this.pageLimitReached = pageLimitReached;
            initBits &= ~0x8L;
            return this;
        }

        public final DashboardViewModelBuilder editMode(boolean editMode) {
            this.editMode = editMode;
            initBits &= ~0x10L;
            return this;
        }

        public final DashboardViewModelBuilder hasErrors(boolean hasErrors) {
            this.hasErrors = hasErrors;
            initBits &= ~0x20L;
            return this;
        }

        public DashboardViewModel build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new DashboardViewModel(this);
        }

        /**
         * Example: after calling only name() and icon(), initBits is 0x3c, so the message lists
         * [pageIndex, pageLimitReached, editMode, hasErrors].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 0x1L) != 0) attributes.add("name");
            if ((initBits & 0x2L) != 0) attributes.add("icon");
            if ((initBits & 0x4L) != 0) attributes.add("pageIndex");
            if ((initBits & 0x8L) != 0) attributes.add("pageLimitReached");
            if ((initBits & 0x10L) != 0) attributes.add("editMode");
            if ((initBits & 0x20L) != 0) attributes.add("hasErrors");
            return "Cannot build DashboardViewModel, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Sizes 0 and 1 map to the JDK's fixed empty and singleton lists. With checkNulls true, which
     * is what the constructor passes, larger lists are copied into a fresh ArrayList and wrapped
     * unmodifiable.
     */
    private static <T> List<T> immutableCopy(boolean checkNulls, List<T> list) {
        switch(list.size()) {
            case 0: return Collections.emptyList();
            case 1: return Collections.singletonList(list.get(0));
            default:
                if (checkNulls) {
                    return Collections.unmodifiableList(new ArrayList<>(list));
                }
                if (list instanceof ArrayList) {
                    ((ArrayList) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
        }
    }
}
