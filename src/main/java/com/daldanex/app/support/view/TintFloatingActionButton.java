/*
 * A floating action button whose image goes through an ImageTintHelper: the helper sets image
 * resources, and the image tint is applied again on every drawable state change.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class TintFloatingActionButton extends FloatingActionButton {
    private final ImageTintHelper tintHelper;

    public TintFloatingActionButton(Context context) {
        this(context, null);
    }

    public TintFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.tintHelper = new ImageTintHelper(this, DrawableManager.getInstance());
        // Tint attributes are read from the same attrs and default style attribute the superclass
        // received.
        this.tintHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        tintHelper.setImageResource(resId);
    }

    @Override
    protected void drawableStateChanged() {
        // May be called from the super constructor before the helper exists
        if (tintHelper != null) {
            tintHelper.applyImageTint();
        }

        super.drawableStateChanged();
    }
}
