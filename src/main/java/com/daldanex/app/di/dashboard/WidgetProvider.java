/*
 * Supplies a WidgetFactory through Dagger's Factory interface by handing the stored builder
 * Provider to DashboardFactories.createWidget. create is a static shorthand for the constructor.
 */
package com.daldanex.app.di.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.di.providers.widgets.WidgetFactory.WidgetFactoryBuilder;
import com.daldanex.app.presentation.widget.WidgetFactory;

import javax.inject.Provider;

public final class WidgetProvider implements Factory {
  private final Provider<WidgetFactoryBuilder> widgetSourceProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProvider(Provider<WidgetFactoryBuilder> widgetSourceProvider) {
    this.widgetSourceProvider = widgetSourceProvider;
  }

  public WidgetFactory provideWidget() {
    // The Provider itself is passed on rather than a value taken from it, so no
    // WidgetFactoryBuilder is obtained at this point. A null result throws NullPointerException.
    return Preconditions.checkNotNull(DashboardFactories.createWidget(widgetSourceProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProvider create(Provider<WidgetFactoryBuilder> widgetSourceProvider) {
    return new WidgetProvider(widgetSourceProvider);
  }
}
