package com.daldanex.app.presentation.dashboard.page;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daldanex.beta.R;

/**
 * Frame drawn over the selected widget, with a handle in the middle of each edge. Dragging a handle
 * moves that edge within the constraints. Points and constraints are in the parent's coordinates.
 * While resizing, the frame keeps the bounds set by resizeTo and ignores the parent's layout passes,
 * which otherwise place it by its layout params.
 */
public final class WidgetResizeFrame extends View {
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;
    private static final int BOTTOM = 4;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect constraints = new Rect();
    private final Rect bounds = new Rect();
    private float handleRadius;
    private float touchRadius;
    private int resizingEdge = NONE;

    public WidgetResizeFrame(Context context) {
        super(context);
        initialize(context);
    }

    public WidgetResizeFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WidgetResizeFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public boolean isResizing() {
        return resizingEdge != NONE;
    }

    public void setConstraints(Rect constraints) {
        this.constraints.set(constraints);
    }

    /**
     * Starts a resize when the point is on one of the handles of the visible frame.
     * @return Whether a resize started.
     */
    public boolean startResizing(Point point) {
        if (getVisibility() != VISIBLE)
            return false;
        resizingEdge = edgeAt(point.x, point.y);
        if (resizingEdge == NONE)
            return false;
        bounds.set(getLeft(), getTop(), getRight(), getBottom());
        return true;
    }

    /**
     * Moves the edge being resized to the point. The frame stays inside the constraints and keeps a
     * minimum size of two handles.
     */
    public void resizeTo(Point point) {
        if (!isResizing())
            return;
        int minSize = Math.round(4 * handleRadius);
        switch (resizingEdge) {
            case LEFT:
                bounds.left = Math.max(constraints.left, Math.min(point.x, bounds.right - minSize));
                break;
            case TOP:
                bounds.top = Math.max(constraints.top, Math.min(point.y, bounds.bottom - minSize));
                break;
            case RIGHT:
                bounds.right = Math.min(constraints.right, Math.max(point.x, bounds.left + minSize));
                break;
            case BOTTOM:
                bounds.bottom = Math.min(constraints.bottom, Math.max(point.y, bounds.top + minSize));
                break;
        }
        super.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        invalidate();
    }

    /**
     * The next layout pass places the frame by its layout params again.
     */
    public void finishResizing() {
        resizingEdge = NONE;
        requestLayout();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (isResizing())
            super.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        else
            super.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, width - inset, height - inset, framePaint);
        canvas.drawCircle(handleRadius, height / 2f, handleRadius, handlePaint);
        canvas.drawCircle(width / 2f, handleRadius, handleRadius, handlePaint);
        canvas.drawCircle(width - handleRadius, height / 2f, handleRadius, handlePaint);
        canvas.drawCircle(width / 2f, height - handleRadius, handleRadius, handlePaint);
    }

    /**
     * Handles are drawn just inside the frame, at the middle of each edge.
     */
    private int edgeAt(int x, int y) {
        float centerX = (getLeft() + getRight()) / 2f;
        float centerY = (getTop() + getBottom()) / 2f;
        if (isNear(x, y, getLeft() + handleRadius, centerY))
            return LEFT;
        if (isNear(x, y, centerX, getTop() + handleRadius))
            return TOP;
        if (isNear(x, y, getRight() - handleRadius, centerY))
            return RIGHT;
        if (isNear(x, y, centerX, getBottom() - handleRadius))
            return BOTTOM;
        return NONE;
    }

    private boolean isNear(int x, int y, float handleX, float handleY) {
        float dx = x - handleX;
        float dy = y - handleY;
        return dx * dx + dy * dy <= touchRadius * touchRadius;
    }

    private void initialize(Context context) {
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 6 * density;
        touchRadius = 24 * density;

        TypedArray attributes = context.obtainStyledAttributes(new int[] {R.attr.colorAccent});
        int color = attributes.getColor(0, Color.WHITE);
        attributes.recycle();

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(color);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(color);
        setWillNotDraw(false);
    }
}
