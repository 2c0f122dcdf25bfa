/*
 * Builds a widget view holder through WidgetViewHolderFactories.createMediaWidget, as a Dagger
 * Factory holding providers for a name String, a PresenterFactory, a BitmapDecoder and a
 * WidgetContext. Each get goes through provideWidget, which reads every provider once, in that
 * order, and passes the values straight on. Preconditions.checkNotNull rejects a null holder with
 * a NullPointerException carrying the message.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;
import com.daldanex.app.providers.BitmapDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderM implements Factory {
  private final Provider<String> nameProvider;

  private final Provider<PresenterFactory> configProvider;

  /**
   * Holds the BitmapDecoder provider, passed as the third argument of createMediaWidget.
   */
  private final Provider<BitmapDecoder> pageProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderM(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<BitmapDecoder> pageProvider,
      Provider<WidgetContext> widgetHostProvider) {
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.pageProvider = pageProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  public AbstractWidgetViewHolder provideWidget() {
    // No holder is kept between calls, so repeated get calls rebuild it from fresh provider
    // values.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createMediaWidget(nameProvider.get(), configProvider.get(), pageProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderM create(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<BitmapDecoder> pageProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderM(nameProvider, configProvider, pageProvider, widgetHostProvider);
  }
}
