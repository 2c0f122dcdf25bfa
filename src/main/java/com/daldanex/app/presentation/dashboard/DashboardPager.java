package com.daldanex.app.presentation.dashboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.app.support.view.ChildViewPager;

public final class DashboardPager extends ChildViewPager {

    public DashboardPager(Context context) {
        super(context);
    }

    public DashboardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the child PageView at the specified index.
     * @param index The pager index.
     * @return The child PageView.
     */
    public PageView getPageView(int index) {
        // The index is a raw child index. A child that is not a PageView throws
        // ClassCastException, and an index out of range gives null.
        return (PageView)getChildAt(index);
    }

    /**
     * Gets the number of child pages of the pager.
     * @return The number of page view children.
     */
    public int getPageCount() {
        // Counts only PageView children, so this can be lower than getChildCount() when the pager
        // holds other views.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PageView)
                count++;
        }
        return count;
    }

    /**
     * Adds the left/right drag edges to the bounds when we can drag the current page in those directions.
     * @param outRect The rectangle to output to.
     */
    @Override
    public void getHitRect(Rect outRect) {
        // When a neighbouring child exists, the edge on that side moves to 0 or getWidth(), so
        // touches there hit the pager. With one child neither edge changes.
        super.getHitRect(outRect);
        if (getCurrentItem() > 0)
            outRect.left = 0;
        if (getCurrentItem() < getChildCount() - 1)
            outRect.right = getWidth();
    }
}
