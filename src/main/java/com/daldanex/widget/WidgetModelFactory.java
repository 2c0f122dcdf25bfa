/*
 * Supplies the presenter's model by building from one held WidgetModel builder on each get; it
 * throws IllegalStateException while the widget is unset.
 */
package com.daldanex.widget;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class WidgetModelFactory implements ModelProvider {
  private final WidgetModel.Builder builder;

  private WidgetModelFactory(WidgetModel.Builder builder) {
    this.builder = builder;
  }

  static ModelProvider create(WidgetModel.Builder builder) {
    return new WidgetModelFactory(builder);
  }

  @Override
  public Object get() {
    return builder.build();
  }
}
