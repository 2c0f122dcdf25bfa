package com.daldanex.config2;

/** Interface for rendering numbers as text */
public interface NumberFormatter {

    /** Format a number */
    String formatNumber(Number number);

    /** Format a number using the given number of fraction digits */
    String formatNumber(Number number, int maxFractionDigits);
}
