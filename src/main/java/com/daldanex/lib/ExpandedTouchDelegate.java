package com.daldanex.lib;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands touches anywhere on a view group to its target descendants, so a small target reacts to
 * the whole area. A gesture goes to the target under its first touch, or else to the nearest one,
 * and stays with it until it ends.
 */
public class ExpandedTouchDelegate extends TouchDelegate {

    private final ViewGroup delegatingView;
    private final List<View> targets = new ArrayList<>();
    private final Rect bounds = new Rect();
    private final int slop;
    private View activeTarget;

    public ExpandedTouchDelegate(ViewGroup delegatingView) {
        super(new Rect(), delegatingView);
        this.delegatingView = delegatingView;
        this.slop = ViewConfiguration.get(delegatingView.getContext()).getScaledTouchSlop();
    }

    public void addTarget(View... views) {
        Collections.addAll(targets, views);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeTarget = findTarget((int) event.getX(), (int) event.getY());
        }
        final View target = activeTarget;
        if (target == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activeTarget = null;
        }

        // Inside the delegating view the touch lands on the target's centre; once it leaves
        // (beyond the touch slop) it lands outside the target, which cancels the press.
        final boolean inside = event.getX() >= -slop && event.getY() >= -slop
                && event.getX() < delegatingView.getWidth() + slop
                && event.getY() < delegatingView.getHeight() + slop;
        final float x = event.getX();
        final float y = event.getY();
        if (inside) {
            event.setLocation(target.getWidth() / 2f, target.getHeight() / 2f);
        } else {
            event.setLocation(-(slop * 2), -(slop * 2));
        }
        final boolean handled = target.dispatchTouchEvent(event);
        event.setLocation(x, y);
        return handled;
    }

    private View findTarget(int x, int y) {
        View nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (View target : targets) {
            if (target.getVisibility() != View.VISIBLE || !target.isEnabled()) {
                continue;
            }
            target.getDrawingRect(bounds);
            delegatingView.offsetDescendantRectToMyCoords(target, bounds);
            final long dx = Math.max(0, Math.max(bounds.left - x, x - bounds.right));
            final long dy = Math.max(0, Math.max(bounds.top - y, y - bounds.bottom));
            final long distance = dx * dx + dy * dy;
            if (distance < nearestDistance) {
                nearest = target;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
