/*
 * An image view that keeps image and background tints working across platform versions through an
 * ImageTintHelper. New image drawables are wrapped with DrawableCompat, and the image tint is
 * applied again at once and on every drawable state change. Image resources go to the helper. Tint
 * lists are set and read through the platform on Lollipop and later, and through the compat
 * classes or the helper before that. A background set from a resource is tinted by the helper, and
 * a background drawable set directly clears that tint.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TintImageView extends AppCompatImageView {
    private final ImageTintHelper tintHelper;

    public TintImageView(Context context) {
        this(context, null);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.tintHelper = new ImageTintHelper(this, DrawableManager.getInstance());
        this.tintHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public ColorStateList getImageTintList() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? super.getImageTintList() : tintHelper.getImageTintList();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // Wrapping lets the compat tint calls work on any platform version. Null is passed
            // through unchanged.
            drawable = DrawableCompat.wrap(drawable);
        }

        super.setImageDrawable(drawable);

        drawableStateChanged();
    }

    @Override
    public void setImageResource(int resId) {
        tintHelper.setImageResource(resId);
    }

    @Override
    public void setImageTintList(ColorStateList tintList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setImageTintList(tintList);
        } else {
            ImageViewCompat.setImageTintList(this, tintList);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        // tintHelper is still null while the superclass constructor runs, so background calls made
        // from there skip tinting.
        if (tintHelper != null) {
            tintHelper.applyBackgroundTint(resId);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);

        if (tintHelper != null) {
            tintHelper.clearBackgroundTint();
        }
    }

    @Override
    public void setBackgroundTintList(ColorStateList tintList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setBackgroundTintList(tintList);
        } else {
            ViewCompat.setBackgroundTintList(this, tintList);
        }
    }

    @Override
    protected void drawableStateChanged() {
        if (tintHelper != null) {
            tintHelper.applyImageTint();
        }

        super.drawableStateChanged();
    }
}
