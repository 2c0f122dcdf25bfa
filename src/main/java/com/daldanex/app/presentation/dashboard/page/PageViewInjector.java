/*
 * Lets code outside PageView set five of its dependency fields, with one static setter per field.
 * Each setter assigns its argument as given, with no null check, and a later call replaces the
 * earlier value.
 */
package com.daldanex.app.presentation.dashboard.page;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.dashboard3.DashboardPage;

/**
 * Static setters that write directly into the page view's fields. PageViewDecorator.decorate calls
 * them before the view inflates its content.
 */
public final class PageViewInjector {

    public static void injectPresenter(PageView view, DashboardPage presenter) {
        view.presenter = presenter;
    }

    /**
     * The setter is picked by argument type: this one takes the WidgetFactory and stores it in the
     * widgetBinder field.
     */
    public static void injectWidgetBinder(PageView view, WidgetFactory widgetFactory) {
        view.widgetBinder = widgetFactory;
    }

    public static void injectWidgetFactory(PageView view, ItemPickerBinder binder) {
        view.widgetFactory = binder;
    }

    public static void injectWidgetMeasurer(PageView view, IconResourceMapper iconMapper) {
        view.widgetMeasurer = iconMapper;
    }

    public static void injectResizeListener(PageView view, PageNamer pageNamer) {
        view.resizeListener = pageNamer;
    }
}
