/*
 * Flips a widget's media state between PLAYING and PAUSED through the read, change and save flow
 * of WidgetChangeAction.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.model.MediaState;
import com.daldanex.model.WidgetProperties;
import com.daldanex.usecase.base.UseCaseDependencies;

/**
 * Toggles media playback for the supplied media player.
 */
public final class TogglePlayMediaAction extends WidgetChangeAction {
  public TogglePlayMediaAction(String widgetId, UseCaseDependencies dependencies) {
    super("toggle-play-media", widgetId, dependencies);
  }

  @Override
  Widget applyChange(Widget widget) {
    // Only PLAYING turns PAUSED; any other state, null included, turns PLAYING.
    return widget.replaceValue(WidgetProperties.mediaState, widget.getValue(WidgetProperties.mediaState) != MediaState.PLAYING ? MediaState.PLAYING : MediaState.PAUSED);
  }
}
