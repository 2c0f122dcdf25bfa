/*
 * Reads the widget by id from the store, lets a subclass return the changed copy, saves it through
 * ChangeWidgetFunction and completes without emitting the saved widget.
 */
package com.daldanex.task.action;

import io.reactivex.Completable;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

abstract class WidgetChangeAction extends BaseCompletableUseCase {

  private final String widgetId;

  WidgetChangeAction(String name, String widgetId, UseCaseDependencies dependencies) {
    super(name, dependencies);
    this.widgetId = widgetId;
  }

  @Override
  protected final Completable createCompletable() {
    return store.getWidget(widgetId)
        .map(this::applyChange)
        .flatMap(ChangeWidgetFunction.of(store))
        .ignoreElement();
  }

  /**
   * Runs once per read; returning null fails the map step.
   */
  abstract Widget applyChange(Widget widget);
}
