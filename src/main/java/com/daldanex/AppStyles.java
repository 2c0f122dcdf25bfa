/*
 * Holds the int[] attribute lists that the custom views hand to obtainStyledAttributes; the
 * returned TypedArray is indexed by position in the list, so each array fixes the index at which
 * each attribute is read.
 */
package com.daldanex;

import com.daldanex.beta.R;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes, in the order aapt sorts a
 * styleable (by attribute id, framework attributes first), so a view reads attribute i at index i.
 * The attributes are declared in res/values/attrs.xml.
 */
public final class AppStyles {
    /**
     * Private and empty: the class is used only for its static arrays.
     */
    private AppStyles() {
    }

    /**
     * Arrays for the slider, gauge, progress and state views, plus the preference styleables.
     */
    public static final class SliderStyleables {
        public static final int[] AppView = {R.attr.size};

        public static final int[] GaugeView = {R.attr.gaugeStyle};

        /**
         * Fifteen entries: activated is index 0, tintColor 13 and hitSlop 14. Inserting an entry
         * shifts every index after it, so any view reading a later index must move with it.
         */
        public static final int[] StateView = {
                R.attr.activated, R.attr.edgeInset, R.attr.statePadding, R.attr.stateSize,
                R.attr.tintEnabled, R.attr.stateStrokeWidth, R.attr.progressDrawable,
                R.attr.stateDrawable1, R.attr.stateDrawable2, R.attr.stateDrawable3,
                R.attr.stateDrawable4, R.attr.stateDrawable5, R.attr.stateMode, R.attr.tintColor,
                R.attr.hitSlop};

        /**
         * Sixteen entries, with pin at index 0 and trackStartColor at 15.
         */
        public static final int[] LinearProgressBar = {
                R.attr.pin, R.attr.pinRotation, R.attr.pinSize, R.attr.pinTextColor,
                R.attr.pinTextSize, R.attr.fillEnabled, R.attr.progressColor,
                R.attr.progressEndColor, R.attr.progressSize, R.attr.progressStartColor,
                R.attr.reversed, R.attr.roundedCaps, R.attr.trackColor, R.attr.trackEndColor,
                R.attr.trackSize, R.attr.trackStartColor};

        /**
         * startOffset is index 0, startAngle 1 and sweepRange 2.
         */
        public static final int[] CircularProgressBar = {
                R.attr.startOffset, R.attr.startAngle, R.attr.sweepRange};

        /**
         * The framework orientation attribute sits at index 0, ahead of the app's own attributes
         * at indices 1 to 5.
         */
        public static final int[] Slider = {
                android.R.attr.orientation, R.attr.accentColor, R.attr.thumbInset, R.attr.thumbSize,
                R.attr.sliderTrackColor, R.attr.trackWidth};

        /** The support preference library's ListPreference styleable. */
        public static final int[] ListPreference = {
                android.R.attr.entries, android.R.attr.entryValues, R.attr.entries,
                R.attr.entryValues};

        /** The support preference library's Preference styleable. */
        public static final int[] Preference = {
                android.R.attr.icon, android.R.attr.persistent, android.R.attr.enabled,
                android.R.attr.layout, android.R.attr.title, android.R.attr.selectable,
                android.R.attr.key, android.R.attr.summary, android.R.attr.order,
                android.R.attr.widgetLayout, android.R.attr.dependency, android.R.attr.defaultValue,
                android.R.attr.shouldDisableView, android.R.attr.fragment,
                android.R.attr.singleLineTitle, android.R.attr.iconSpaceReserved,
                R.attr.key, R.attr.summary, R.attr.order, R.attr.fragment, R.attr.widgetLayout,
                R.attr.enabled, R.attr.selectable, R.attr.dependency, R.attr.persistent,
                R.attr.defaultValue, R.attr.shouldDisableView, R.attr.allowDividerAbove,
                R.attr.allowDividerBelow, R.attr.singleLineTitle, R.attr.iconSpaceReserved,
                R.attr.isPreferenceVisible, R.attr.icon, R.attr.title, R.attr.layout};
    }

    /**
     * Arrays for the value text, pager and tint image views.
     */
    public static final class Styleable {
        /**
         * decimalPlaces is read at index 1 and value at index 5.
         */
        public static final int[] ValueTextView = {
                R.attr.alwaysShowFraction, R.attr.decimalPlaces, R.attr.fractionColor,
                R.attr.fractionScale, R.attr.fractionSize, R.attr.value};

        /**
         * A single entry, so scrollable is index 0.
         */
        public static final int[] ViewPager = {R.attr.scrollable};

        /**
         * Framework background is index 0, followed by backgroundTintCompat at 1 and imageTint at
         * 2.
         */
        public static final int[] TintImageView = {
                android.R.attr.background, R.attr.backgroundTintCompat, R.attr.imageTint};
    }
}
