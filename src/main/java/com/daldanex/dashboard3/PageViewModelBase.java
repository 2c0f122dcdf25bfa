/*
 * Holds a page's widget list and derives from it a map from widget id to widget, the widget count
 * and the first widget flagged as selected; containsWidget looks ids up in that map.
 */
package com.daldanex.dashboard3;

import com.daldanex.core.BaseViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class PageViewModelBase extends BaseViewModel {

  public abstract List<PageWidgetViewModel> getWidgets();

  @Value.Auxiliary
  @Value.Derived
  public Map<String, PageWidgetViewModel> getWidgetsById() {
    Map<String, PageWidgetViewModel> result = new HashMap<>();
    for (PageWidgetViewModel widget : getWidgets()) {
      // A later widget with a duplicate id replaces the earlier one.
      result.put(widget.getId(), widget);
    }
    return result;
  }

  @Value.Auxiliary
  @Value.Derived
  public int getWidgetCount() {
    return getWidgets().size();
  }

  @Value.Auxiliary
  @Value.Derived
  @Nullable public PageWidgetViewModel getSelectedWidget() {
    // Null when no widget is selected or the list is empty.
    for (PageWidgetViewModel widget : getWidgets()) {
      if (widget.isSelected()) {
        return widget;
      }
    }
    return null;
  }

  public final boolean containsWidget(String widgetId) {
    return getWidgetsById().containsKey(widgetId);
  }
}
