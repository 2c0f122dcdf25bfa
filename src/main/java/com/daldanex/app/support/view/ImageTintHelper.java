/*
 * Applies tint attributes to the ImageView it wraps, using DrawableManager to load drawables and
 * to tint them below API 21. loadAttributes runs first. It either hands the image tint to the
 * platform or, below API 21, keeps it so applyImageTint can apply it to the current drawable
 * later.
 */
package com.daldanex.app.support.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldanex.AppStyles;

final class ImageTintHelper {

	private final ImageView imageView;
	private final DrawableManager drawableManager;

	/**
	 * Set only below API 21; on newer platforms it stays null, because the ImageView holds the
	 * tint itself.
	 */
	private ColorStateList imageTintList;

	ImageTintHelper(ImageView imageView, DrawableManager drawableManager) {
		this.imageView = imageView;
		this.drawableManager = drawableManager;
	}

	@SuppressLint("RestrictedApi")
	void loadAttributes(AttributeSet attrs, int defStyleAttr) {
		TintTypedArray a = TintTypedArray.obtainStyledAttributes(imageView.getContext(), attrs, AppStyles.Styleable.TintImageView, defStyleAttr, 0);
		try {
			final ColorStateList imageTintList = a.getColorStateList(2);
			if (Build.VERSION.SDK_INT >= 21) {
				imageView.setImageTintList(imageTintList);
			} else {
				this.imageTintList = imageTintList;
			}

			// The background tint comes from the resource id at index 0 and is applied only when
			// index 1 has no value; applyCachedTint does nothing from API 21 on.
			if (!a.hasValue(1) && a.hasValue(0)) {
				applyBackgroundTint(a.getResourceId(0, 0));
			}
		} finally {
			// The TintTypedArray must be recycled even if reading an attribute throws.
			a.recycle();
		}
	}

	public void setImageResource(int resId) {
		imageView.setImageDrawable(drawableManager.getDrawable(imageView.getContext(), resId));
	}

	ColorStateList getImageTintList() {
		return imageTintList;
	}

	void applyBackgroundTint(int resourceId) {
		Drawable background = imageView.getBackground();
		if (background != null) {
			drawableManager.applyCachedTint(imageView.getContext(), background, resourceId);
		}
	}

	void clearBackgroundTint() {
		Drawable background = imageView.getBackground();
		if (background != null) {
			// A null tint list removes any tint set earlier.
			drawableManager.tintDrawable(background, null);
		}
	}

	void applyImageTint() {
		if (imageTintList != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawableManager.tintDrawable(drawable, imageTintList);
			}
		}
	}
}
