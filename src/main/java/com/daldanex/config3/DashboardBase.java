package com.daldanex.config3;

import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.Icon;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * This is a dashboard.
 */
@Value.Immutable
abstract class DashboardBase extends DashboardSpec {

    /**
     * The name of the dashboard. (read-only)
     *
     * This value is taken from the name of the first page.
     */
    @Value.Derived
    public String name() {
        // Throws IndexOutOfBoundsException when there are no pages, so no dashboard can be built
        // with an empty page list.
        return pageAt(0).getName();
    }
    /**
     * The icon representing the dashboard. (read-only)
     *
     * This value is taken from the icon of the first page.
     */
    @Value.Derived
    public Icon icon() {
        return pageAt(0).getIcon();
    }

    @Value.Default
    public boolean demo() {
        return false;
    }

    @Nullable
    public abstract String platformId();

    /**
     * The number of rows in the dashboard grid.
     */
    public abstract int pageRows();

    /**
     * The number of columns in the dashboard grid.
     */
    public abstract int pageColumns();

    /**
     * A list of pages.
     */
    public abstract List<DashboardPage> pages();

    /**
     * The number of pages in the dashboard. (read-only)
     */
    @Value.Auxiliary
    @Value.Derived
    public int pageCount() {
        // Auxiliary, so it is left out of equals, hashCode and toString.
        return pages().size();
    }

    /**
     * The page limit of the dashboard. (read-only)
     */
    @Value.Derived
    public int pageLimit() {
        return 10;
    }

    /**
     * Copy of this dashboard with updated or added page.
     */
    public final Dashboard withPage(DashboardPage page) {
        List<DashboardPage> pages = new ArrayList<>(pages());
        // Replaces an existing index or appends at the next one. With 3 pages, index 2 replaces, 3
        // appends and 4 throws. A negative index fails in set().
        if (page.getIndex() < pageCount()) {
            pages.set(page.getIndex(), page);
        } else if (page.getIndex() == pageCount()) {
            pages.add(page);
        } else {
            throw new RuntimeException("Unable to set dashboard page with index: " + page.getIndex());
        }
        // The cast holds only when this is the generated Dashboard. Any other subclass gets
        // ClassCastException.
        return ((Dashboard) this).withPages(pages);
    }

    /**
     * Copy of this dashboard without selected page.
     * @param page page to remove
     */
    public final Dashboard withoutPage(DashboardPage page) {
        List<DashboardPage> pages = new ArrayList<>(pages());
        // Removing the only page leaves an empty list, which makes withPages throw while deriving
        // name.
        pages.remove(page.getIndex());
        return ((Dashboard) this).withPages(pages);
    }

    /**
     * The page at the given index.
     */
    public final DashboardPage pageAt(int index) {
        return pages().get(index);
    }

    /**
     * A list of errors, or null if there are none.
     */
    @Nullable
    public abstract List<DashboardError> errors();

    @Value.Check
    void validate() {
        List<DashboardError> errors = errors();
        // Null is the only way to say "no errors". An empty list fails every build and copy.
        if (errors != null && errors.isEmpty()) {
            throw new RuntimeException("Errors cannot be an empty list. Use null instead");
        }
    }
}
