/*
 * Immutable dashboard layout holding a name, an index, an icon, a grid size, a lock flag, its
 * widgets and an optional error list. Widgets are indexed by id in list order, and both lookup and
 * the copy-with-widget operation work through that index. Validation demands null rather than an
 * empty list when there are no errors.
 */
package com.daldanex.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class DashboardLayoutBase {
  public abstract String getName();

  public abstract int getIndex();

  public abstract Icon getIcon();

  public abstract int getColumnCount();

  public abstract int getRowCount();

  @Value.Default
  public boolean isLocked() {
    return false;
  }

  /** All layout widgets. */
  public abstract List<DashboardWidget> getWidgets();

  /** Errors, or {@code null} if there are none. */
  @Nullable
  public abstract List<DashboardError> getErrors();

  @Value.Auxiliary
  @Value.Derived
  public Map<String, DashboardWidget> getWidgetsById() {
    Map<String, DashboardWidget> map = new LinkedHashMap<>();
    for (DashboardWidget w : getWidgets()) {
      // With duplicate ids the later widget wins but keeps the earlier one's position, because
      // LinkedHashMap keeps the first insertion order.
      map.put(w.getId(), w);
    }
    return Collections.unmodifiableMap(map);
  }

  @Nullable
  public final DashboardWidget findWidget(String id) {
    return getWidgetsById().get(id);
  }

  @Nullable
  @Value.Derived
  public DashboardWidget findPlaceholder() {
    for (DashboardWidget w : getWidgets()) {
      if (w.isPlaceholder()) {
        return w;
      }
    }
    return null;
  }

  @Nullable
  @Value.Derived
  public DashboardWidget getPlaceholder() {
    return findPlaceholder();
  }

  /** Returns a copy with the given widget added, or replacing the widget with the same id. */
  public final DashboardPage withWidget(DashboardWidget widget) {
    Map<String, DashboardWidget> map = new LinkedHashMap<>(getWidgetsById());
    // An existing id is replaced in place and a new id goes at the end: widgets a, b, c with a new
    // b give a, b', c, while adding d gives a, b, c, d.
    map.put(widget.getId(), widget);
    // Rebuilding from the map also drops any duplicate-id widgets; the cast throws
    // ClassCastException unless this layout is a DashboardPage at runtime.
    return ((DashboardPage) this).withWidgets(map.values());
  }

  @Value.Check
  void validate() {
    var errors = getErrors();
    if (errors != null && errors.isEmpty()) {
      throw new RuntimeException("Errors cannot be an empty list. Use null instead");
    }
  }
}
