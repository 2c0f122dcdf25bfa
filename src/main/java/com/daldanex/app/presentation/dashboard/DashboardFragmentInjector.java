/*
 * Static setters that each write one dependency into a DashboardFragment field: the presenter, a
 * provider of PageViewDecorator builders, and the widget, drawable and icon helpers. Each call
 * overwrites its field unconditionally, so calling a setter twice keeps the last value. A setter
 * that is never called leaves its field at its default. The fragment must exist first, because a
 * null fragment throws NullPointerException.
 */
package com.daldanex.app.presentation.dashboard;

import com.daldanex.app.di.dashboard.pageview.PageViewDecorator;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.dashboard2.DashboardPresenter;

import javax.inject.Provider;

public final class DashboardFragmentInjector {

    public static void injectPresenter(DashboardFragment fragment, DashboardPresenter p) {
        fragment.presenter = p;
    }

    public static void injectComponentProvider(DashboardFragment fragment, Provider<PageViewDecorator.Builder> componentProvider) {
        fragment.componentProvider = componentProvider;
    }

    public static void injectWidgetHelper(DashboardFragment fragment, WidgetFactory widgetFactory) {
        fragment.widgetHelper = widgetFactory;
    }

    public static void injectViewHelper(DashboardFragment fragment, DrawableManager drawableManager) {
        fragment.viewHelper = drawableManager;
    }

    public static void injectIconMapper(DashboardFragment fragment, IconResourceMapper iconMapper) {
        fragment.iconMapper = iconMapper;
    }
}
