/*
 * Maps a configured Widget to the action widget's view model by reading the label, icon and text
 * properties. An empty label becomes the NO_LABEL placeholder.
 */
package com.daldanex.actionwidget;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.config3.Widget;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

public final class ActionWidgetPresenter extends WidgetMapper {

  public ActionWidgetPresenter(PageNamer pageNamer) {
    super(pageNamer);
  }

  @Override
  public ActionWidgetViewModel createViewModel(Widget model) {
    // Each setter throws NullPointerException on null. If getValue returns null for icon or text,
    // creation fails here; build() also fails if any setter is skipped.
    return ActionWidgetViewModel
        .builder()
        .setTitle(mapValue(model, WidgetProperties.actionLabel, v -> v.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : v))
        .setIcon(model.getValue(WidgetProperties.actionIcon))
        .setText(model.getValue(WidgetProperties.actionText))
        .build();
  }
}
