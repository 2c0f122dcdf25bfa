/*
 * Supplies an action widget view holder. On every call, provide resolves the widget id string, the
 * presenter factory and the widget context from their providers, then builds a new holder through
 * WidgetViewHolderFactories. If the result is null, it throws NullPointerException with the quoted
 * message.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class CalendarWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point; it forwards to provide, so both paths share the null check.
   */
  @Override
  public Object get() {
    return provide();
  }

  public CalendarWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createActionWidget(nameProvider.get(), componentProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor. The providers are stored unresolved, and nothing is read from
   * them until provide runs.
   */
  public static CalendarWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new CalendarWidgetProvider(nameProvider, componentProvider, widgetContextProvider);
  }
}
