/*
 * Formats numbers for the Locale fixed at construction, fetching a new NumberFormat for every
 * call.
 */
package com.daldanex.app.providers;

import java.text.NumberFormat;
import java.util.Locale;

import com.daldanex.config2.NumberFormatter;

public final class NumberFormatterImpl implements NumberFormatter {

    private final Locale locale;

    NumberFormatterImpl(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String formatNumber(Number number) {
        return getNumberFormat().format(number);
    }

    @Override
    public String formatNumber(Number number, int fractionDigits) {
        NumberFormat numberFormat = getNumberFormat();
        // Setting the minimum and the maximum to the same count forces exactly that many fraction
        // digits. For example, 3 with two digits becomes 3.00. Likewise, 2.5 with zero digits
        // becomes 2 under the default half-even rounding.
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        return numberFormat.format(number);
    }

    private NumberFormat getNumberFormat() {
        // A new instance on each call matters because the two-argument formatNumber changes its
        // digit settings. NumberFormat is also not thread-safe, so a shared instance would carry
        // one call's settings into later calls.
        return NumberFormat.getInstance(locale);
    }
}
