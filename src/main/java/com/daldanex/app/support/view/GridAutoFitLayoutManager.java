/*
 * A GridLayoutManager that derives its span count from a target column width. The width is stored
 * and marked dirty, and the next layout pass with a non-zero size divides the space across the
 * layout direction by that width. The grid has a single span until that first sized layout.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridAutoFitLayoutManager extends GridLayoutManager {

  private int columnWidth;
  private boolean dirty;

  public GridAutoFitLayoutManager(Context context, int columnWidth) {
    super(context, 1 /* initial span count */);
    setColumnWidth(columnWidth);
  }

  public GridAutoFitLayoutManager(Context context, int columnWidth, int orientation, boolean reverse) {
    super(context, 1 /* initial span count */, orientation, reverse);
    setColumnWidth(columnWidth);
  }

  public void setColumnWidth(int columnWidth) {
    if (columnWidth <= 0) {
      throw new IllegalArgumentException("Column width must be greater than zero");
    }
    // Only a changed width marks the span count for recalculation, so setting the same width again
    // costs nothing.
    if (columnWidth != this.columnWidth) {
      this.columnWidth = columnWidth;
      dirty = true;
    }
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Before the view has a size, width and height are 0, so the dirty flag is kept and the
    // calculation waits for a later pass.
    if (dirty && getWidth() > 0 && getHeight() > 0) {
      int totalSpace;
      if (getOrientation() == VERTICAL) {
        totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
      } else {
        totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
      }
      // For example, 1000px of space with 300px columns gives 3 spans; space narrower than one
      // column still gets 1 span.
      int spanCount = Math.max(1, totalSpace / columnWidth);
      setSpanCount(spanCount);
      dirty = false;
    }
    super.onLayoutChildren(recycler, state);
  }


}
