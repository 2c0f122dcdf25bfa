/*
 * Builds two injectable objects. createDashboard reads the "dashboardId" extra from the fragment,
 * casts it to String and asks the PresenterFactory for the matching DashboardPresenter.
 * createWidget wraps a builder Provider in a new WidgetFactory.
 */
package com.daldanex.app.di.dashboard;

import com.daldanex.app.di.providers.widgets.WidgetFactory.WidgetFactoryBuilder;
import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard2.DashboardPresenter;

import javax.inject.Provider;

public abstract class DashboardFactories {
    static DashboardPresenter createDashboard(DashboardFragment fragment, PresenterFactory factory) {
        // The cast throws ClassCastException if the stored extra is not a String.
        return factory.createDashboard(
                (String) fragment.getExtra("dashboardId"));
    }

    static WidgetFactory createWidget(Provider<WidgetFactoryBuilder> builderProvider) {
        return new WidgetFactory(builderProvider);
    }
}
