/*
 * Navigation drawer view that colours its items from the current theme in every constructor.
 * Checked entries use the accent colour for text and icon over a translucent dark-primary
 * background. Other entries use the primary text colour, the secondary icon colour and a
 * transparent background.
 */
package com.daldanex.app.presentation.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.daldanex.beta.R;
import com.daldanex.lib.ThemeColors;

public final class NavigationView extends android.support.design.widget.NavigationView {
    /**
     * Order matters: a ColorStateList or StateListDrawable picks the first matching set, so the
     * checked states must come before the default ones.
     */
    private static final int[][] stateSets = new int[][] {ThemeColors.CHECKED_STATES, ThemeColors.DEFAULT_STATES};

    public NavigationView(final Context context) {
        super(context);
        applyThemeColors(context);
    }

    public NavigationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyThemeColors(context);
    }

    public NavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyThemeColors(context);
    }

    private void applyThemeColors(final Context context) {
        // Each array's order matches stateSets, with index 0 for checked items and index 1 for
        // everything else.
        final int[] textColors = new int[] {
            ThemeColors.resolveColor(context, R.attr.colorAccent),
            ThemeColors.resolveColor(context, android.R.attr.textColorPrimary),
        };

        final int[] iconTintColors = new int[] {
            ThemeColors.resolveColor(context, R.attr.colorAccent),
            ThemeColors.resolveColor(context, R.attr.iconColorSecondary),
        };

        setItemTextColor(new ColorStateList(stateSets, textColors));
        setItemIconTintList(new ColorStateList(stateSets, iconTintColors));

        final StateListDrawable itemBackground = new StateListDrawable();
        itemBackground.addState(stateSets[0], new ColorDrawable(ThemeColors.resolveColorWithAlpha(context, R.attr.colorPrimaryDark, R.dimen.navigation_item_highlight_alpha)));
        itemBackground.addState(stateSets[1], new ColorDrawable(Color.TRANSPARENT));
        setItemBackground(itemBackground);
    }
}
