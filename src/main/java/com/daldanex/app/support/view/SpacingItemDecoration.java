/*
 * Gives RecyclerView items equal gaps of spacing pixels, outer edges included, under grid and
 * linear layout managers; any other layout manager throws.
 */
package com.daldanex.app.support.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager layoutMan = parent.getLayoutManager();

		int pos = parent.getChildAdapterPosition(view);

		// Grid is tested first because GridLayoutManager is itself a LinearLayoutManager.
		if (layoutMan instanceof GridLayoutManager) {
			int spanCount = ((GridLayoutManager) layoutMan).getSpanCount();
			int col = pos % spanCount;

			// Only the first row gets a top gap, and every row's bottom gap separates it from the
			// next row.
			outRect.top = pos < spanCount? spacing : 0;
			outRect.bottom = spacing;
			// Left and right split the spacing so that every gap, inner or outer, equals spacing.
			// With spacing 12 and 3 spans, the columns get left/right offsets of 12/4, 8/8 and
			// 4/12.
			outRect.left = spacing - spacing * col / spanCount;
			outRect.right = spacing * (col + 1) / spanCount;
		} else if (layoutMan instanceof LinearLayoutManager) {
			boolean isVert = ((LinearLayoutManager) layoutMan).getOrientation() == LinearLayoutManager.VERTICAL;

			// Along the scrolling axis, only the first item gets a leading gap and every item gets
			// a trailing one.
			outRect.top = isVert && pos == 0 ? spacing : 0;
			outRect.bottom = isVert ? spacing : 0;
			outRect.left = !isVert && pos == 0 ? spacing : 0;
			outRect.right = !isVert ? spacing : 0;
		} else {
			throw new RuntimeException("Unsupported RecyclerView layout manager: " + layoutMan.getClass());
		}
	}
}
