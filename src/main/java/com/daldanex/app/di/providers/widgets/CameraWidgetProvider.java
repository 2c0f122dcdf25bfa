/*
 * Supplies a calendar widget view holder. On each call, provide reads the widget id, the presenter
 * factory and the widget context from their providers, builds a new holder through
 * WidgetViewHolderFactories, and throws NullPointerException with the quoted message if null comes
 * back.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class CameraWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point; it delegates to provide, so the null check applies here too.
   */
  @Override
  public Object get() {
    return provide();
  }

  public CameraWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createCalendarWidget(nameProvider.get(), componentProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the providers are kept as given and resolved only inside
   * provide.
   */
  public static CameraWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new CameraWidgetProvider(nameProvider, componentProvider, widgetContextProvider);
  }
}
