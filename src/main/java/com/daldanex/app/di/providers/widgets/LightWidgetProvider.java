/*
 * Supplies a launcher widget view holder. On every provide call it resolves the widget id,
 * presenter factory, app info provider and widget context, and WidgetViewHolderFactories turns
 * them into a new holder. A null result throws NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class LightWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<AppInfoProvider> appInfoProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point that forwards to provide, so the null check applies here as well.
   */
  @Override
  public Object get() {
    return provide();
  }

  public LightWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.appInfoProvider = appInfoProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  /**
   * The app info provider goes third, matching the factory method's parameter order, and is passed
   * on to the holder.
   */
  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createLauncherWidget(nameProvider.get(), componentProvider.get(), appInfoProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; none of the four providers is queried until provide
   * runs.
   */
  public static LightWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new LightWidgetProvider(nameProvider, componentProvider, appInfoProvider, widgetContextProvider);
  }
}
