/*
 * Picks one AbstractWidgetViewHolder out of a map of holder providers keyed by WidgetGroup,
 * through WidgetViewHolderFactories.viewHolderFor. The instance path reads the key and the map
 * from their providers on each get. The static provideWidgetFromMap takes both values directly, so
 * a caller already holding them skips the providers. Both paths reject a null holder with
 * checkNotNull.
 */
package com.daldanex.app.di.providers.widgets;

import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.model.WidgetGroup;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetMapProvider implements Factory {
  private Provider<WidgetGroup> keyProvider;

  private Provider<Map<WidgetGroup, Provider<AbstractWidgetViewHolder>>> widgetMapProvider;

  public WidgetMapProvider(Provider<WidgetGroup> keyProvider,
      Provider<Map<WidgetGroup, Provider<AbstractWidgetViewHolder>>> widgetMapProvider) {
    this.keyProvider = keyProvider;
    this.widgetMapProvider = widgetMapProvider;
  }

  @Override
  public Object get() {
    return provideWidget();
  }

  /**
   * Key and map are resolved afresh on every call, so whatever the key provider returns at that
   * moment decides the lookup.
   */
  public AbstractWidgetViewHolder provideWidget() {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.viewHolderFor(keyProvider.get(), widgetMapProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AbstractWidgetViewHolder provideWidgetFromMap(WidgetGroup key,
      Map<WidgetGroup, Provider<AbstractWidgetViewHolder>> widgetMap) {
    return Preconditions.checkNotNull(WidgetViewHolderFactories.viewHolderFor(key, widgetMap), "Cannot return null from a non-@Nullable @Provides method");
  }
}
