/*
 * Provides a WidgetLabelProvider, which PresenterModule reads from the ComponentProvider's
 * getCountHelper accessor.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.config2.WidgetLabelProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WidgetLabelProviderFactory implements Factory<WidgetLabelProvider> {
  private final Provider<ComponentProvider> graphProvider;

  public WidgetLabelProviderFactory(Provider<ComponentProvider> graphProvider) {
    this.graphProvider = graphProvider;
  }

  @Override
  public WidgetLabelProvider get() {
    // The ComponentProvider is resolved on each call and its current count helper returned; a null
    // helper raises NullPointerException with this message.
    return checkNotNull(
        PresenterModule.widgetLabelProvider(graphProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WidgetLabelProviderFactory create(
      Provider<ComponentProvider> graphProvider) {
    return new WidgetLabelProviderFactory(graphProvider);
  }
}
