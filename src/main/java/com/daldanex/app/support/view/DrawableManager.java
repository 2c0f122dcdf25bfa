/*
 * Loads drawables through AppCompat, wraps them with DrawableCompat and, on API levels below 21,
 * tints the circular button drawables with ColorStateLists built from theme attributes.
 * getDrawable feeds applyCachedTint, which asks loadTintList for a list. That list is looked up
 * first in a per-Context cache and is built from theme attributes only on a miss. The cache is
 * instance state, so a tint is reused only through the same DrawableManager, such as the one
 * getInstance returns.
 */
package com.daldanex.app.support.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.SparseArray;

import com.daldanex.beta.R;
import com.daldanex.lib.ThemeColors;

import java.util.WeakHashMap;

public final class DrawableManager {

	private static DrawableManager instance;

	private static final int[] circularButtonIds = new int[] {
			R.drawable.button_circular
	};

	private static final int[] coloredCircularButtonIds = new int[] {
			R.drawable.button_circular_colored
	};

	/**
	 * Maps each Context to its tint lists, keyed by drawable resource id; the weak keys let an
	 * entry disappear once its Context is garbage collected. getTintCache creates it lazily.
	 */
	private WeakHashMap<Context, SparseArray<ColorStateList>> tintCache;

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	public Drawable getDrawable(Context context, int resId) throws Resources.NotFoundException {
		final AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
		Drawable d = drawableManager.getDrawable(context, resId);
		// A null result means the id names no loadable drawable; the exception reports the id in
		// hexadecimal.
		if (d == null)
			throw new Resources.NotFoundException("Drawable resource ID #0x" + Integer.toHexString(resId));

		// From here on, the drawable returned by DrawableCompat.wrap is the one that is tinted and returned.
		d = android.support.v4.graphics.drawable.DrawableCompat.wrap(d);

		// Tinting runs after wrapping, so the tint lands on the wrapper that callers receive.
		applyCachedTint(context, d, resId);

		return d;
	}

	/**
	 * mutate() keeps the tint from spreading to other drawables that share the same loaded state.
	 */
	public void tintDrawable(Drawable drawable, int color) {
		android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), color);
	}

	public void tintDrawable(Drawable drawable, ColorStateList colorStateList) {
		android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable.mutate(), colorStateList);
	}

	// Only tints on pre-Lollipop devices
	@SuppressLint("ObsoleteSdkInt")
	void applyCachedTint(Context context, Drawable drawable, int resId) {
		// From API 21 on, this returns without touching the drawable.
		if (Build.VERSION.SDK_INT < 21) {
			final ColorStateList tintList = loadTintList(context, resId);
			if (tintList != null) {
				tintDrawable(drawable, tintList);
			}
		}
	}

	private ColorStateList loadTintList(Context context, int resId) {
		// The cache is checked first. On a miss the id picks the builder: ids in circularButtonIds
		// get the colorControlNormal list, ids in coloredCircularButtonIds get the colorAccent
		// list, and any other id gets none.
		ColorStateList tint = getCachedTintList(context, resId);
		if (tint == null) {
			if (containsId(circularButtonIds, resId)) {
				tint = createControlNormalTintList(context);
			} else if (containsId(coloredCircularButtonIds, resId)) {
				tint = createAccentTintList(context);
			}

			// Only non-null lists are cached, so an id outside both arrays misses the cache on
			// every call and returns null.
			if (tint != null) {
				cacheTintList(context, resId, tint);
			}
		}

		return tint;
	}

	private ColorStateList getCachedTintList(Context context, int resId) {
		final SparseArray<ColorStateList> tints = getTintCache(context);
		return (tints != null) ? tints.get(resId) : null;
	}

	private void cacheTintList(Context context, int resId, ColorStateList tintList) {
		getOrCreateTintCache(context).append(resId, tintList);
	}

	private SparseArray<ColorStateList> getTintCache(Context context) {
		// Creates the outer map lazily, so callers never see it null.
		if (tintCache == null) {
			tintCache = new WeakHashMap<>();
		}

		// Null when nothing has been cached for this Context yet.
		return tintCache.get(context);
	}

	private SparseArray<ColorStateList> getOrCreateTintCache(Context context) {
		SparseArray<ColorStateList> tintCache = getTintCache(context);

		if (tintCache == null) {
			tintCache = new SparseArray<>();
			// this.tintCache is the map field; the local of the same name is the per-Context
			// array, registered here so later cacheTintList calls add to it.
			this.tintCache.put(context, tintCache);
		}

		return tintCache;
	}

	private ColorStateList createControlNormalTintList(Context context) {
		return createDefaultTintList(context, ThemeColors.resolveColor(context, R.attr.colorControlNormal));
	}

	private ColorStateList createAccentTintList(Context context) {
		return createDefaultTintList(context, ThemeColors.resolveColor(context, R.attr.colorAccent));
	}

	private ColorStateList createDefaultTintList(Context context, int color) {
		final int accent = ThemeColors.resolveColor(context, R.attr.colorControlActivated);
		// The pressed and focused color is colorControlHighlight composited over the base color,
		// so a translucent highlight blends with it.
		final int highlight = android.support.v4.graphics.ColorUtils.compositeColors(ThemeColors.resolveColor(context, R.attr.colorControlHighlight), color);
		final int normal = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorControlNormal);
		// Specs and colors pair up by index, and ColorStateList returns the color of the first
		// spec that matches. The order therefore sets priority: a view that is both disabled and
		// pressed gets the disabled color, not the highlight.
		final int[][] stateSpecs = new int[][]{
				ThemeColors.DISABLED_STATES,
				ThemeColors.ACTIVATED_STATES,
				ThemeColors.PRESSED_STATES,
				ThemeColors.FOCUSED_STATES,
				ThemeColors.DEFAULT_STATES
		};
		final int[] colors = new int[]{
				normal,
				accent,
				highlight,
				highlight,
				color
		};

		return new ColorStateList(stateSpecs, colors);
	}

	/**
	 * A linear scan; each id array here holds a single entry.
	 */
	private boolean containsId(final int[] ids, final int id) {
		for (int i : ids) {
			if (i == id) {
				return true;
			}
		}

		return false;
	}
}
