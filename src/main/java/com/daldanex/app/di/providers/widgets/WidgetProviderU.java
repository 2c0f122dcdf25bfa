/*
 * Builds a widget view holder through WidgetViewHolderFactories.createTimerWidget from three
 * providers: a name String, a PresenterFactory and a WidgetContext. The constructor and create
 * store them untouched. get delegates to provideWidget, which pulls one value from each and
 * rejects a null holder with checkNotNull, throwing a NullPointerException with the message.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderU implements Factory {
  private final Provider<String> nameProvider;

  private final Provider<PresenterFactory> configProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderU(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<WidgetContext> widgetHostProvider) {
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  public AbstractWidgetViewHolder provideWidget() {
    // No caching here; the name, PresenterFactory and WidgetContext are fetched anew, in that
    // order, on each call.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createTimerWidget(nameProvider.get(), configProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderU create(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderU(nameProvider, configProvider, widgetHostProvider);
  }
}
