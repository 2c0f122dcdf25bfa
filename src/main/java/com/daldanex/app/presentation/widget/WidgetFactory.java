/*
 * Creates widget view holders by configuring a builder, obtained from the injected provider on
 * each call, with a token, a group and a size.
 */
package com.daldanex.app.presentation.widget;

import com.daldanex.app.di.providers.widgets.WidgetFactory.WidgetFactoryBuilder;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetSize;

import javax.inject.Provider;

public final class WidgetFactory {
  private final Provider<WidgetFactoryBuilder> builderProvider;

  public WidgetFactory(Provider<WidgetFactoryBuilder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  public AbstractWidgetViewHolder createWidget(String token, WidgetGroup group, WidgetSize size) {
    // The builder's build() returns an object whose own build() produces the holder.
    return
        builderProvider.get()
        .setName(token)
        .setType(group)
        .setSize(size)
        .build()
        .build();
  }
}
