/*
 * Sizes and places a page's widget views inside a container whose own size comes from the parent's
 * measure spec. onMeasure and onLayout walk the children the same way: they skip GONE children and
 * branch on whether the params are framed. For a framed child, both recompute the rectangle with
 * frameOf into one shared Rect. Only params built with the fraction constructor, or copied from
 * such params, are framed, so children inflated from XML are unframed.
 */
package com.daldanex.app.presentation.dashboard.page;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the widgets of a page. A child with frame params covers the given fractions of this
 * layout's size, inset by its spacing on every side. Any other child is sized by its width and
 * height params and placed at the top-left corner, so MATCH_PARENT fills the layout.
 */
public final class PageWidgetLayout extends ViewGroup {
    /**
     * Scratch rectangle reused for every child in both passes, so its contents are valid only
     * until the next frameOf call.
     */
    private final Rect childFrame = new Rect();

    public PageWidgetLayout(Context context) {
        super(context);
    }

    public PageWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageWidgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the full spec size under both AT_MOST and EXACTLY, so a
        // wrap_content page still fills all the space offered. The suggested minimum is used only
        // for an UNSPECIFIED spec.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.framed) {
                frameOf(params, width, height, childFrame);
                child.measure(
                        MeasureSpec.makeMeasureSpec(childFrame.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childFrame.height(), MeasureSpec.EXACTLY));
            } else {
                // With an EXACTLY parent spec and zero padding, MATCH_PARENT gets exactly the page
                // size, WRAP_CONTENT at most that size, and a fixed size exactly itself. This
                // layout's own padding is not subtracted.
                child.measure(
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, params.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Frames use the size this layout was given here rather than its measured size.
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.framed) {
                frameOf(params, width, height, childFrame);
                child.layout(childFrame.left, childFrame.top, childFrame.right, childFrame.bottom);
            } else {
                // Unframed children all start at the top-left corner, and later children draw over
                // earlier ones.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * For example, left 0.25 and right 0.5 in a 1000 wide layout with spacing 8 give 258 to 492.
     */
    private static void frameOf(LayoutParams params, int width, int height, Rect out) {
        int left = Math.round(params.left * width) + params.spacing;
        int top = Math.round(params.top * height) + params.spacing;
        int right = Math.round(params.right * width) - params.spacing;
        int bottom = Math.round(params.bottom * height) - params.spacing;
        // When the insets cross, the max calls collapse the frame to zero size. For example, left
        // and right both 0.5 in a 1000 wide layout with spacing 8 give 508 and 492, so the frame
        // becomes 508 to 508.
        out.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // A false result makes addView first convert the params through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return params instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // The argument's static type selects the constructor that copies only width and height, so
        // converted params are unframed. This runs only for params that are not of this class.
        return new LayoutParams(params);
    }

    /**
     * Frame params hold the scaled left, top, right and bottom edges (0..1 of the layout's size)
     * and the spacing in pixels kept free around the child.
     */
    public static final class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Stays false unless set by the fraction constructor or copied from framed params, and
         * while false the edges and spacing are ignored.
         */
        private boolean framed;
        private float left;
        private float top;
        private float right;
        private float bottom;
        private int spacing;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(float left, float top, float right, float bottom, int spacing) {
            // Width and height are set to MATCH_PARENT, but measuring a framed child reads only
            // the fractions and spacing.
            super(MATCH_PARENT, MATCH_PARENT);
            this.framed = true;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.spacing = spacing;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.framed = source.framed;
            this.left = source.left;
            this.top = source.top;
            this.right = source.right;
            this.bottom = source.bottom;
            this.spacing = source.spacing;
        }

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
