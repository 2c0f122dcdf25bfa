/*
 * Adapts the store's saveWidget into an RxJava Function so WidgetSyncAction can save a widget
 * updated from a bound item.
 */
package com.daldanex.task.action;

import io.reactivex.functions.Function;

import com.daldanex.config3.Widget;
import com.daldanex.repository.RepositoryFacade;

final class WidgetSaveFunction implements Function {
  private final RepositoryFacade widgetStore;

  private WidgetSaveFunction(RepositoryFacade widgetStore) {
    this.widgetStore = widgetStore;
  }

  static Function of(RepositoryFacade widgetStore) {
    return new WidgetSaveFunction(widgetStore);
  }

  @Override
  public Object apply(Object o) {
    // Input must be a Widget; anything else fails the cast.
    return widgetStore.saveWidget((Widget) o);
  }
}
