/*
 * Adapts the store's saveItem into an RxJava Function so reconcileItem in WidgetSyncAction can
 * flatMap an updated item into its save.
 */
package com.daldanex.task.action;

import io.reactivex.functions.Function;

import com.daldanex.config3.Item;
import com.daldanex.repository.RepositoryFacade;

final class ItemWidgetFunction implements Function {
  private final RepositoryFacade widgetStore;

  private ItemWidgetFunction(RepositoryFacade widgetStore) {
    this.widgetStore = widgetStore;
  }

  static Function of(RepositoryFacade widgetStore) {
    return new ItemWidgetFunction(widgetStore);
  }

  @Override
  public Object apply(Object o) {
    // Input must be an Item; anything else fails the cast.
    return widgetStore.saveItem((Item) o);
  }
}
