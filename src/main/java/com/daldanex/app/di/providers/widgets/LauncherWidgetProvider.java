/*
 * Supplies a gauge widget view holder. provide resolves the widget id, presenter factory, widget
 * label provider and widget context on each call and hands them to WidgetViewHolderFactories,
 * which builds a new holder. A null result throws NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;
import com.daldanex.config2.WidgetLabelProvider;

import javax.inject.Provider;

public final class LauncherWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<WidgetLabelProvider> labelProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point; it delegates to provide, so the null check is shared.
   */
  @Override
  public Object get() {
    return provide();
  }

  public LauncherWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetLabelProvider> labelProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.labelProvider = labelProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  /**
   * The label provider sits third in the argument order, matching the factory method's parameters,
   * and is passed on to the holder.
   */
  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createGaugeWidget(nameProvider.get(), componentProvider.get(), labelProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; all four providers stay unresolved until provide runs.
   */
  public static LauncherWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetLabelProvider> labelProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new LauncherWidgetProvider(nameProvider, componentProvider, labelProvider, widgetContextProvider);
  }
}
