package com.daldanex.app.presentation.widget;

import com.daldanex.app.di.component.widget.WidgetComponent;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetSize;

import javax.inject.Provider;

public final class WidgetFactory {
  private final Provider<WidgetComponent.WidgetFactoryBuilder> builderProvider;

  public WidgetFactory(Provider<WidgetComponent.WidgetFactoryBuilder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  /**
   * Each call takes a fresh builder from the provider, so widgets share no builder state. The
   * built component's build() returns the holder.
   */
  public AbstractWidgetViewHolder createWidget(String token, WidgetGroup group, WidgetSize size) {
    return
        builderProvider.get()
        .name(token)
        .group(group)
        .size(size)
        .build()
        .build();
  }
}
