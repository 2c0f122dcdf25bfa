/*
 * Builds a widget view holder through WidgetViewHolderFactories.createMapWidget from five
 * providers: a name String, a PresenterFactory, a MapTypeMapper, a LatLngMapper and a
 * WidgetContext. get delegates to provideWidget, which resolves each provider once per call and
 * passes the values on in that order. Preconditions.checkNotNull then turns a null result into a
 * NullPointerException with the message. create is a static twin of the constructor and resolves
 * nothing until get runs.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;
import com.daldanex.app.providers.LatLngMapper;
import com.daldanex.app.providers.MapTypeMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderL implements Factory {
  private final Provider<String> nameProvider;

  private final Provider<PresenterFactory> configProvider;

  /**
   * pageProvider holds the MapTypeMapper provider and settingsProvider the LatLngMapper provider;
   * createMapWidget receives them in that order.
   */
  private final Provider<MapTypeMapper> pageProvider;

  private final Provider<LatLngMapper> settingsProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderL(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<MapTypeMapper> pageProvider,
      Provider<LatLngMapper> settingsProvider,
      Provider<WidgetContext> widgetHostProvider) {
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.pageProvider = pageProvider;
    this.settingsProvider = settingsProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  public AbstractWidgetViewHolder provideWidget() {
    // The mappers are fetched after the name and PresenterFactory and before the WidgetContext; if
    // any provider throws, createMapWidget is never reached.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createMapWidget(nameProvider.get(), configProvider.get(), pageProvider.get(), settingsProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderL create(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<MapTypeMapper> pageProvider,
      Provider<LatLngMapper> settingsProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderL(nameProvider, configProvider, pageProvider, settingsProvider, widgetHostProvider);
  }
}
