/*
 * Supplies a dimmer widget view holder. Each provide call reads the widget id, the presenter
 * factory and the widget context from their providers, builds a fresh holder through
 * WidgetViewHolderFactories, and throws NullPointerException with the quoted message if it gets
 * null.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class GaugeWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point that forwards to provide, so the null check also covers this path.
   */
  @Override
  public Object get() {
    return provide();
  }

  public GaugeWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createDimmerWidget(nameProvider.get(), componentProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor. The providers are held, not resolved, until provide is invoked.
   */
  public static GaugeWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new GaugeWidgetProvider(nameProvider, componentProvider, widgetContextProvider);
  }
}
