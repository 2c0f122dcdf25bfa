/*
 * Adds selection by value to the AppCompat spinner. The value is compared with equals against each
 * adapter item in order, and the first match is selected.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * A spinner that can also select an item by its value.
 */
public class Spinner extends AppCompatSpinner {
    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, int mode) {
        super(context, mode);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    /**
     * Selects without animation. A value that is not found leaves the current selection as it is.
     */
    public void setSelection(Object value) {
        selectItem(value, false);
    }

    public void selectItem(Object value, boolean animate) {
        for (int i = 0; i < getCount(); i++) {
            // Items are compared with equals, so the value only has to be equal, not the same
            // instance.
            if (getItemAtPosition(i).equals(value)) {
                setSelection(i, animate);
                return;
            }
        }
    }
}
