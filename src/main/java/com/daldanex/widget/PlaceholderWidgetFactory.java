/*
 * Supplies placeholder view models. Each call builds a new instance with no attributes, and all
 * such instances are equal to one another.
 */
package com.daldanex.widget;

import com.daldanex.config2.PageNamer;

final public class PlaceholderWidgetFactory {

    private final PageNamer resources;

    public PlaceholderWidgetFactory(PageNamer resources) {
        this.resources = resources;
    }

    public PlaceholderWidgetViewModel createPlaceholderModel() {
        return PlaceholderWidgetViewModel
                .builder()
                .build();
    }

}
