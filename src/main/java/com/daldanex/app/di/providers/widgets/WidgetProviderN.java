/*
 * Builds a widget view holder through WidgetViewHolderFactories.createPlaceholderWidget from only
 * two providers, a PresenterFactory and a WidgetContext, with no name String. get delegates to
 * provideWidget, which resolves both providers on each call. It then runs the result through
 * checkNotNull, so a null becomes a NullPointerException with the message.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderN implements Factory {
  private final Provider<PresenterFactory> configProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderN(
      Provider<PresenterFactory> configProvider,
      Provider<WidgetContext> widgetHostProvider) {
    this.configProvider = configProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  public AbstractWidgetViewHolder provideWidget() {
    // The PresenterFactory is fetched before the WidgetContext, following argument order, and both
    // are fetched again on every call.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createPlaceholderWidget(configProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderN create(
      Provider<PresenterFactory> configProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderN(configProvider, widgetHostProvider);
  }
}
