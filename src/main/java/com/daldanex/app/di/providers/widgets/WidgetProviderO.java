/*
 * Builds a widget view holder through WidgetViewHolderFactories.createRoomWidget, as a Dagger
 * Factory holding providers for a name String, a PresenterFactory, a BitmapDecoder and a
 * WidgetContext. get delegates to provideWidget, which reads each provider once per call in that
 * order and passes the values on. Preconditions.checkNotNull turns a null holder into a
 * NullPointerException carrying the message.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;
import com.daldanex.app.providers.BitmapDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderO implements Factory {
  private final Provider<String> nameProvider;

  private final Provider<PresenterFactory> configProvider;

  /**
   * Holds the BitmapDecoder provider, handed to createRoomWidget as its third argument.
   */
  private final Provider<BitmapDecoder> pageProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderO(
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
    // Nothing is cached, so each get fetches all four values anew before createRoomWidget is
    // called.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createRoomWidget(nameProvider.get(), configProvider.get(), pageProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderO create(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<BitmapDecoder> pageProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderO(nameProvider, configProvider, pageProvider, widgetHostProvider);
  }
}
