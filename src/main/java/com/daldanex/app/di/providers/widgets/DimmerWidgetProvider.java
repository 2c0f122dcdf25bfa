/*
 * Supplies a clock widget view holder. provide resolves the widget id, presenter factory and
 * widget context from their providers on every call, has WidgetViewHolderFactories build a new
 * holder, and throws NullPointerException with the quoted message on null.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class DimmerWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point; it delegates to provide, so the same null check guards it.
   */
  @Override
  public Object get() {
    return provide();
  }

  public DimmerWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createClockWidget(nameProvider.get(), componentProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; the providers stay unresolved until provide runs.
   */
  public static DimmerWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new DimmerWidgetProvider(nameProvider, componentProvider, widgetContextProvider);
  }
}
