/*
 * Takes the given widget, strips the draft marker from its id, saves it through
 * WidgetDraftFunction and logs the id of the widget the save returns.
 */
package com.daldanex.task.action;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import com.daldanex.config3.Widget;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.Log;

/**
 * Saves a widget draft under the widget's identifier with the draft suffix removed.
 */
public final class ApplyWidgetDraftAction extends BaseSingleUseCase<Widget> {

  private final Widget widget;

  public ApplyWidgetDraftAction(Widget widget, UseCaseDependencies dependencies) {
    super("apply-widget-draft", dependencies);
    this.widget = widget;
  }

  @Override
  protected Single<Widget> createSingle() {
    return Single.just(widget)
        .map(this::removeDraftSuffix)
        .flatMap(WidgetDraftFunction.of(store))
        .doOnSuccess((Consumer<Widget>) widget -> Log.debug("Widget draft saved: " + widget.getId()));
  }

  private Widget removeDraftSuffix(Widget widget) {
    // Only the first match is removed: "lamp-draft" becomes "lamp", "a-draft-draft" becomes
    // "a-draft", and an id without the marker is kept as is.
    String draftRemovedId = widget.getId().replaceFirst("-draft", "");
    // Rebuilds from the draft with the new id and transitory turned off.
    return Widget.builder().from(widget).id(draftRemovedId).transitory(false).build();
  }
}
