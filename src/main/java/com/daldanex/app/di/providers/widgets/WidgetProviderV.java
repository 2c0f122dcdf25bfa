/*
 * Builds a widget view holder through WidgetViewHolderFactories.createValueWidget, as a Dagger
 * Factory over four providers: a name String, a PresenterFactory, a WidgetLabelProvider and a
 * WidgetContext. get delegates to provideWidget, which reads each provider once per call and
 * passes the values on in that order. Preconditions.checkNotNull turns a null holder into a
 * NullPointerException carrying the message.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.core.PresenterFactory;
import com.daldanex.config2.WidgetLabelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetProviderV implements Factory {
  private final Provider<String> nameProvider;

  private final Provider<PresenterFactory> configProvider;

  /**
   * sessionProvider holds the WidgetLabelProvider provider, passed to createValueWidget as its
   * third argument.
   */
  private final Provider<WidgetLabelProvider> sessionProvider;

  private final Provider<WidgetContext> widgetHostProvider;

  @Override
  public Object get() {
    return provideWidget();
  }

  public WidgetProviderV(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<WidgetLabelProvider> sessionProvider,
      Provider<WidgetContext> widgetHostProvider) {
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  public AbstractWidgetViewHolder provideWidget() {
    // Nothing is cached, so each get resolves all four providers again; one that throws stops the
    // call before createValueWidget.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createValueWidget(nameProvider.get(), configProvider.get(), sessionProvider.get(), widgetHostProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetProviderV create(
      Provider<String> nameProvider,
      Provider<PresenterFactory> configProvider,
      Provider<WidgetLabelProvider> sessionProvider,
      Provider<WidgetContext> widgetHostProvider) {
    return new WidgetProviderV(nameProvider, configProvider, sessionProvider, widgetHostProvider);
  }
}
