/*
 * An image button that handles image and background tinting through an ImageTintHelper. Image
 * drawables are wrapped with DrawableCompat, and the image tint is applied again for each new
 * image and each state change. A background set from a resource is tinted by the helper, while a
 * background drawable set directly clears that tint. The image tint list comes from the platform
 * on Lollipop and later, and from the helper before that.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

public class TintImageButton extends AppCompatImageButton {
    private final ImageTintHelper tintHelper;

    public TintImageButton(Context context) {
        this(context, null);
    }

    public TintImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        super.setImageDrawable(drawable != null ? DrawableCompat.wrap(drawable) : null);

        // Applies the helper's image tint to the new drawable straight away.
        drawableStateChanged();
    }

    @Override
    public void setImageResource(int resId) {
        tintHelper.setImageResource(resId);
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
        super.setBackgroundDrawable(DrawableCompat.wrap(drawable));

        if (tintHelper != null) {
            tintHelper.clearBackgroundTint();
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
