package com.daldanex.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;

/**
 * Resolves colors and drawables from theme attributes of a context, in the manner of AppCompat's
 * ThemeUtils. The state sets are the specs used to build state lists from those colors.
 */
public final class ThemeColors {

    public static final int[] DISABLED_STATES = new int[] {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATES = new int[] {android.R.attr.state_focused};
    public static final int[] ACTIVATED_STATES = new int[] {android.R.attr.state_activated};
    public static final int[] PRESSED_STATES = new int[] {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATES = new int[] {android.R.attr.state_checked};
    /** Matches every state, so it must come last in a state list. */
    public static final int[] DEFAULT_STATES = new int[0];

    private ThemeColors() {}

    /**
     * The color the theme attribute points to; for a color state list, its default color. 0 when
     * the theme does not set the attribute.
     */
    public static int resolveColor(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The theme attribute as a color state list; a plain color gives a list of that one color.
     * Null when the theme does not set the attribute.
     */
    public static ColorStateList getColorStateList(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        try {
            final int resId = a.getResourceId(0, 0);
            // AppCompatResources also reads theme attributes inside color state lists below API 23.
            return resId != 0 ? AppCompatResources.getColorStateList(context, resId) : a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        try {
            final int resId = a.getResourceId(0, 0);
            return resId != 0 ? AppCompatResources.getDrawable(context, resId) : a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The disabled color of the attribute's state list, or else its color faded by the theme's
     * android:disabledAlpha.
     */
    public static int getDisabledThemeAttrColor(Context context, int attr) {
        final ColorStateList colors = getColorStateList(context, attr);
        if (colors != null && colors.isStateful()) {
            return colors.getColorForState(DISABLED_STATES, colors.getDefaultColor());
        }
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        return withAlpha(resolveColor(context, attr), value.getFloat());
    }

    /**
     * The attribute's color faded by the factor in a float dimen resource (e.g. 0.2 keeps a fifth
     * of the color's alpha).
     */
    public static int resolveColorWithAlpha(Context context, int attr, int alphaDimenRes) {
        final TypedValue value = new TypedValue();
        context.getResources().getValue(alphaDimenRes, value, true);
        return withAlpha(resolveColor(context, attr), value.getFloat());
    }

    private static int withAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }
}
