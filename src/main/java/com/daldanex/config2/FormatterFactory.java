/*
 * Declares the getters through which callers reach the formatting, labelling, parsing and
 * item-building helpers; BaseFormatterFactory implements several of them.
 */
package com.daldanex.config2;

import com.daldanex.converters.ValueConverterRegistry;

public interface FormatterFactory {

    DateFormatter getDateFormatter();
    NumberFormatter getNumberFormatter();
    PageNamer getTextHelper();
    WidgetLabelProvider getCountHelper();
    PercentFormatter getPercentFormatter();
    ItemBuilder getItemBuilder();
    ConfigMapReader getItemSetParser();
    DashboardConfigParser getItemFormatter();
    ValueConverterRegistry getValueSource();
}
