package com.daldanex.task.action;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Provides easy access to fetching and observing a {@link Widget} instance using its identifier.
 */
abstract class WidgetSourceAction<T> extends BaseObservableUseCase<T> {

  final String widgetId;

  WidgetSourceAction(String name, String widgetId, UseCaseDependencies dependencies) {
    super(name, dependencies);
    this.widgetId = widgetId;
  }

  final Single<Widget> lazyObservable() {
    // A single store.getWidget lookup for widgetId. watchWidget pairs it with store.observeWidget
    // for the same identifier.
    return store.getWidget(widgetId);
  }

  final Observable<Widget> watchWidget() {
    // The updates are subscribed before the read, so a save landing in between is not missed; a
    // read older than an update already emitted gives way to it.
    return store.observeWidget(widgetId).mergeWith(lazyObservable().toObservable())
        .scan((last, next) -> next.getTimestamp() < last.getTimestamp() ? last : next);
  }
}
