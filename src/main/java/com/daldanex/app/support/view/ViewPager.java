/*
 * A ViewPager that can refuse all user-driven paging. With scrollable false, touch handling, touch
 * interception, scroll-capability queries and arrow-key scrolling all return false without
 * reaching the superclass. The flag comes from styled attribute index 0, which defaults to true,
 * and setScrollable can change it at any time.
 */
package com.daldanex.app.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daldanex.AppStyles;

public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean scrollable;

	public ViewPager(Context context) {
		super(context);

		readAttributes(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable)
			return false;

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!scrollable)
			return false;

		// Returning false from interception while disabled leaves touches to the child pages.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Callers that check scrollability before scrolling see nothing to scroll here while
		// disabled.
		if (!scrollable)
			return false;

		return super.canScrollHorizontally(direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		if (!scrollable)
			return false;

		return super.canScrollVertically(direction);
	}

	@Override
	public boolean arrowScroll(int direction) {
		if (!scrollable)
			return false;

		return super.arrowScroll(direction);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, AppStyles.Styleable.ViewPager);
		try {
			scrollable = ta.getBoolean(0, true);
		} finally {
			ta.recycle();
		}
	}
}
