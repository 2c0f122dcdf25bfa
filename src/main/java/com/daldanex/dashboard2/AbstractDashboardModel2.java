package com.daldanex.dashboard2;

import com.daldanex.core.BaseViewModel;

import java.util.List;

import org.immutables.value.Value;

/**
 * A view model for dashboard
 */
@Value.Immutable(copy = false)
abstract class AbstractDashboardModel2 extends BaseViewModel {
    public abstract List<DashboardPageViewModel> getPages();

    /**
     * @param pageIndex Page index
     * @return the page with specified index
     */
    public final DashboardPageViewModel getPage(int pageIndex) {
        // Throws IndexOutOfBoundsException unless pageIndex is between 0 and getPageCount() - 1.
        return getPages().get(pageIndex);
    }

    @Value.Derived
    public int getPageCount() {
        return getPages().size();
    }
}
