/*
 * Supplies a camera widget view holder. provide resolves four inputs per call (widget id,
 * presenter factory, bitmap decoder and widget context) and passes them to
 * WidgetViewHolderFactories, which builds a new holder. A null result throws NullPointerException
 * with the quoted message.
 */
package com.daldanex.app.di.providers.widgets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.core.PresenterFactory;

import javax.inject.Provider;

public final class ClockWidgetProvider implements Factory {
  private final Provider<String> nameProvider;
  private final Provider<PresenterFactory> componentProvider;
  private final Provider<BitmapDecoder> decoderProvider;
  private final Provider<WidgetContext> widgetContextProvider;

  /**
   * Untyped Factory entry point that forwards to provide, keeping the null check on this path.
   */
  @Override
  public Object get() {
    return provide();
  }

  public ClockWidgetProvider(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<BitmapDecoder> decoderProvider,
      Provider<WidgetContext> widgetContextProvider) {
    this.nameProvider = nameProvider;
    this.componentProvider = componentProvider;
    this.decoderProvider = decoderProvider;
    this.widgetContextProvider = widgetContextProvider;
  }

  /**
   * The arguments go in the factory method's parameter order: id, factory, decoder, then context.
   * The decoder is passed on to the holder.
   */
  public AbstractWidgetViewHolder provide() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createCameraWidget(nameProvider.get(), componentProvider.get(), decoderProvider.get(), widgetContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor; no provider is resolved until provide is called.
   */
  public static ClockWidgetProvider create(Provider<String> nameProvider,
      Provider<PresenterFactory> componentProvider,
      Provider<BitmapDecoder> decoderProvider,
      Provider<WidgetContext> widgetContextProvider) {
    return new ClockWidgetProvider(nameProvider, componentProvider, decoderProvider, widgetContextProvider);
  }
}
