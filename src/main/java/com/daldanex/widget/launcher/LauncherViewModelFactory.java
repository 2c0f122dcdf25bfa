/*
 * Maps a configured Widget's launcher properties into the LauncherViewModel the launcher presenter
 * renders.
 */
package com.daldanex.widget.launcher;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config2.PageNamer;
import com.daldanex.config3.Widget;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;

public final class LauncherViewModelFactory extends WidgetMapper {

  public LauncherViewModelFactory(PageNamer pageNamer) { super(pageNamer); }

  /**
   * A null or empty label becomes null, which this builder accepts. showNames comes straight from
   * the widget property. The configured apps replace the builder's list.
   */
  public LauncherViewModel buildViewModel(Widget widget) {
    return LauncherViewModel.builder()
        .setLabel(mapOrNull(widget, WidgetProperties.launcherLabel, label -> label == null || label.equals(Translatable.EMPTY) ? null : label))
        .setShowNames(widget.getValue(WidgetProperties.launcherShowNames))
        .setApps(widget.getValues(WidgetProperties.launcherApps))
        .build();
  }

    @Override public WidgetModel2 createViewModel(Widget widget) {
        return buildViewModel(widget);
    }
}
