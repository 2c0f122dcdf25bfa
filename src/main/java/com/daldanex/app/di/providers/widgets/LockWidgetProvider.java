/*
 * Supplies a light widget view holder. provide resolves the widget id, presenter factory, color
 * converter and widget context from their providers on each call, and WidgetViewHolderFactories
 * builds a new holder from them. It throws NullPointerException with the quoted message if that
 * holder is null.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class LockWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<ColorConverter> colorConverterProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point; it delegates to provide, so both paths get the null check.
   */
  @Override
  public Object get() {
    return provide();
  }

  public LockWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<ColorConverter> colorConverterProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.colorConverterProvider = colorConverterProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  /**
   * The color converter goes third, in the factory method's parameter order, and is passed on to
   * the holder.
   */
  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createLightWidget(nameProvider.get(), componentProvider.get(), colorConverterProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor; the providers are stored as given and queried only when provide runs.
   */
  public static LockWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<ColorConverter> colorConverterProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new LockWidgetProvider(nameProvider, componentProvider, colorConverterProvider, widgetContextProvider);
  }
}
