/*
 * Attaches a touch listener to the fragment's root view that forwards every touch to onTouch.
 * onTouch's return value decides whether the event is consumed. unbind removes the listener;
 * calling it a second time throws.
 */
package com.daldanex.app.presentation.screensaver;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;

public final class ScreenSaverFragment_ViewBinding implements Unbinder {
    private ScreenSaverFragment target;

    private View touchView;

    @SuppressLint("ClickableViewAccessibility")
    public ScreenSaverFragment_ViewBinding(final ScreenSaverFragment target, View source) {
        this.target = target;

        // The touch target is the source view itself, with no child lookup, so a touch anywhere on
        // the root is caught.
        View view = source;
        touchView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        touchView.setOnTouchListener(null);
        touchView = null;
    }
}
