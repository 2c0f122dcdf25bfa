/*
 * Defines an immutable dashboard-page state made of a page, optional selected and dragging widget
 * ids, and a drag offset. From these it derives the visible widgets and an occupancy grid. Widgets
 * are indexed by id, the grid is filled from that filtered set, and the selection and drag lookups
 * go through the same index. Helper methods convert scaled 0-to-1 coordinates into grid cells or
 * rectangles and query the grid. Derived members are marked auxiliary, so they stay out of the
 * generated equality, hashing and text form.
 */
package com.daldanex.dashboard3;

import com.daldanex.core.BaseModel;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.ScaledCoordinates;
import com.daldanex.model.ScaledFrame;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * A view model for a dashboard page
 */
@Value.Immutable
abstract class AbstractPageModel extends BaseModel {
    abstract DashboardPage getPage();

    @Value.Auxiliary
    @Value.Derived
    Collection<DashboardWidget> getWidgets() {
        // Returns a view over the map's values, so iteration order follows the HashMap, not the
        // page's widget order.
        return getWidgetsById().values();
    }

    @Value.Auxiliary
    @Value.Derived
    Map<String, DashboardWidget> getWidgetsById() {
        Map<String, DashboardWidget> map = new HashMap<>();
        DashboardPage page = getPage();

        for (DashboardWidget widget : page.getWidgets()) {
            // Placeholder widgets are dropped unless they are the selected or the dragged widget.
            // If two widgets share an id, the later one in page order replaces the earlier one.
            if (!widget.isPlaceholder()
                    || Objects.equals(widget.getId(), getSelectedWidgetId())
                    || Objects.equals(widget.getId(), getDraggingWidgetId())) {
                map.put(widget.getId(), widget);
            }
        }

        return map;
    }

    @Value.Auxiliary
    @Value.Derived
    WidgetGrid getGrid() {
        // Every kept widget must lie inside the page's rows and columns; otherwise the grid's
        // array writes throw ArrayIndexOutOfBoundsException.
        return new WidgetGrid(getWidgets(), getRowCount(), getColumnCount());
    }

    @Value.Auxiliary
    @Value.Derived
    int getRowCount() {
        return getPage().getRowCount();
    }

    @Value.Auxiliary
    @Value.Derived
    int getColumnCount() {
        return getPage().getColumnCount();
    }

    @Nullable
    abstract String getSelectedWidgetId();

    @Nullable
    @Value.Auxiliary
    @Value.Derived
    DashboardWidget getSelectedWidget() {
        // Yields null both when no id is set and when the id matches no kept widget.
        return hasSelectedWidget() ? getWidgetsById().get(getSelectedWidgetId()) : null;
    }

    @Value.Auxiliary
    @Value.Derived
    boolean hasSelectedWidget() {
        return getSelectedWidgetId() != null;
    }

    @Nullable
    abstract String getDraggingWidgetId();

    @Nullable
    @Value.Auxiliary
    @Value.Derived
    DashboardWidget getDraggingWidget() {
        return hasDraggingWidget() ? getWidgetsById().get(getDraggingWidgetId()) : null;
    }

    @Value.Auxiliary
    @Value.Derived
    boolean hasDraggingWidget() {
        return getDraggingWidgetId() != null;
    }

    @Value.Default
    DashboardWidgetPosition getDraggingOffset() {
        return DashboardWidgetPosition.origin();
    }

    /**
     * @param rect A scaled frame
     * @return A grid frame for scaled frame
     */
    final DashboardWidgetFrame toGridRect(ScaledFrame rect) {
        // Edges are rounded and size is taken as a difference. Example: with 4 rows and 6 columns,
        // a frame with left 0.5, top 0.25, right 1.0 and bottom 0.75 gives top 1, left 3, width 6
        // - 3 = 3 and height 3 - 1 = 2.
        int top = Math.round(rect.getTop() * getRowCount());
        int left = Math.round(rect.getLeft() * getColumnCount());
        int width = Math.round(rect.getRight() * getColumnCount()) - left;
        int height = Math.round(rect.getBottom() * getRowCount()) - top;
        return DashboardWidgetFrame.of(top, left, width, height);
    }

    /**
     * @param coordinates Scaled coordinates
     * @return Widget position for scaled coordinates
     */
    final DashboardWidgetPosition toGridCell(ScaledCoordinates coordinates) {
        // Floors each value, so x = 0.99 on 6 columns gives column 5. An x or y of 1.0 or more, or
        // below 0, falls outside the grid, and widgetAt then throws
        // ArrayIndexOutOfBoundsException.
        return DashboardWidgetPosition.of(
                (int) Math.floor(coordinates.getY() * getRowCount()),
                (int) Math.floor(coordinates.getX() * getColumnCount()));
    }

    /**
     * @param coordinates Scaled coordinates
     * @return Widget at coordinates or {@code null} when no widget found in coordinates
     */
    final @Nullable DashboardWidget widgetAt(ScaledCoordinates coordinates) {
        return getGrid().widgetAt(toGridCell(coordinates));
    }

    /**
     * Widget grid for dashboard page.
     */
    static class WidgetGrid {
        final DashboardWidget[][] cells;

        WidgetGrid(Collection<DashboardWidget> widgets, int rowCount, int columnCount) {
            this.cells = new DashboardWidget[rowCount][columnCount];

            for (DashboardWidget widget : widgets) {
                for (int row = widget.getRow(); row < widget.getRow() + widget.getHeight(); ++row) {
                    for (int col = widget.getColumn(); col < widget.getColumn() + widget.getWidth(); ++col) {
                        // Overlap is not rejected; whichever widget is iterated last owns the
                        // shared cells.
                        cells[row][col] = widget;
                    }
                }
            }
        }

        @Nullable DashboardWidget widgetAt(DashboardWidgetPosition cell) {
            return cells[cell.getRow()][cell.getColumn()];
        }

        boolean isAreaFree(DashboardWidgetFrame area, @Nullable DashboardWidgetFrame ignore) {
            for (int row = area.getRow(); row < area.getRow() + area.getHeight(); ++row) {
                for (int col = area.getColumn(); col < area.getColumn() + area.getWidth(); ++col) {
                    // Any cell of the area outside the grid makes the whole area unavailable. An
                    // area with zero width or height skips both loops and counts as free.
                    if (row < 0 || col < 0 || row >= cells.length || col >= cells[row].length) {
                        return false;
                    }

                    // Cells inside ignore count as empty, so a widget's own current frame can be
                    // passed to test a move without the widget blocking itself.
                    if ((ignore == null || !ignore.contains(row, col)) && cells[row][col] != null) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

}
