/*
 * Maps a Dashboard to and from a StorageEntity. Pages, widgets and errors are nested as DataObject
 * lists, and each widget frame is packed into a single string. Reading goes toModel, then toPages,
 * then toWidgets and toWidget, then toFrame. Writing goes toConfig, then fromPages, then
 * fromWidgets and fromWidget, then fromFrame. Error lists keep null apart from empty in both
 * directions. A widget that fails to read is logged and replaced by a placeholder, so one bad
 * widget does not fail the whole dashboard.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.Dashboard;
import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DataObject;
import com.daldanex.model.Icon;
import com.daldanex.model.WidgetGroup;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;
import com.daldanex.store.value.RecordValue;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public final class DashboardConverter implements Converter<Dashboard> {

    @Override
    public Dashboard toModel(StorageEntity config) {
        // Rows and columns are stored once per dashboard and copied into every page, because
        // fromPages does not write them per page.
        int pageRows = config.getInt("pageRows");
        int pageColumns = config.getInt("pageColumns");

        return Dashboard.builder()
                .id(config.getId())
                .demo(config.getBoolean("demo"))
                .platformId(config.getStringOrNull("platformId"))
                .pageRows(pageRows)
                .pageColumns(pageColumns)
                .setPages(toPages(config.getList("pages"), pageRows, pageColumns))
                .setErrors(toErrors(config.getListOrNull("errors")))
                .timestamp(config.getLong("timestamp"))
                .build();
    }

    @Override
    public StorageEntity toConfig(Dashboard dashboard) {
        return StorageEntity.builder()
                .withId(dashboard.getId())
                .withEntityType(EntityType.DASHBOARD)
                .withBoolean("demo", dashboard.demo())
                .withValue("platformId", dashboard.platformId())
                .withValue("pageRows", dashboard.pageRows())
                .withValue("pageColumns", dashboard.pageColumns())
                .withValue("pages", fromPages(dashboard.pages()))
                .withValue("errors", fromErrors(dashboard.errors()))
                .withValue("timestamp", dashboard.getTimestamp())
                .build();
    }

    private List<DashboardPage> toPages(List<DataObject> pagesData,
                                        int rowCount, int columnCount) {
        List<DashboardPage> pages = new ArrayList<>();

        // The page index is not stored; it comes from the list position. For example, the third
        // stored page is read with index 2.
        for (int i = 0; i < pagesData.size(); i++) {
            DataObject pageData = pagesData.get(i);

            pages.add(DashboardPage.builder()
                    .setIndex(i)
                    .setName(pageData.getString("name"))
                    .setIcon(Icon.fromValue(pageData.getString("icon")))
                    .setRowCount(rowCount)
                    .setColumnCount(columnCount)
                    .setLocked(pageData.getBoolean("locked"))
                    .setWidgets(toWidgets(pageData.getDataObjects("widgets")))
                    .setErrors(toErrors(pageData.findDataObjects("errors")))
                    .build());
        }
        return pages;
    }

    /**
     * Writes only name, icon, locked, widgets and errors. Index, row count and column count are
     * rebuilt by toPages on read.
     */
    private List<DataObject> fromPages(List<DashboardPage> pages) {
        List<DataObject> pagesData = new ArrayList<>();
        for (DashboardPage page : pages) {
            pagesData.add(DataObject.builder()
                    .putString("name", page.getName())
                    .putString("icon", String.valueOf(page.getIcon()))
                    .putBoolean("locked", page.isLocked())
                    .putDataObjects("widgets", fromWidgets(page.getWidgets()))
                    .putDataObjects("errors", fromErrors(page.getErrors()))
                    .build());
        }
        return pagesData;
    }

    private List<DashboardWidget> toWidgets(List<DataObject> widgetsData) {
        List<DashboardWidget> widgets = new ArrayList<>();
        for (int i = 0; i < widgetsData.size(); i++) {
            DataObject widgetData = widgetsData.get(i);
            DashboardWidget widget;

            // Any exception from toWidget is logged with the raw widget data and replaced, so the
            // output list keeps the same length and order as the input.
            try {
                widget = toWidget(widgetData);
            } catch (Exception e) {
                Log.fatal(new ChainedException(e, LogData.of("widget-data", widgetData)));
                widget = toInvalidWidget(widgetData);
            }
            widgets.add(widget);
        }
        return widgets;
    }

    private List<DataObject> fromWidgets(List<DashboardWidget> widgets) {
        List<DataObject> widgetsData = new ArrayList<>();

        for (DashboardWidget widget : widgets) {
            widgetsData.add(fromWidget(widget));
        }
        return widgetsData;
    }

    private DashboardWidget toWidget(DataObject widgetData) {
        return DashboardWidget.builder()
                .id(widgetData.getString("id"))
                .type(WidgetGroup.fromName(widgetData.getString("type")))
                .frame(toFrame(widgetData.getString("frame")))
                .build();
    }

    // Placeholder clock widget for stored widget data that could not be read
    private DashboardWidget toInvalidWidget(DataObject widgetData) {
        // The id gets an "-invalid" suffix. The frame is parsed again here, so a frame that makes
        // toFrame fail throws out of toWidgets as well.
        return DashboardWidget.builder()
                .id(widgetData.getString("id") + "-invalid")
                .type(WidgetGroup.CLOCK)
                .frame(toFrame(widgetData.getString("frame")))
                .build();
    }

    private DataObject fromWidget(DashboardWidget widget) {
        return DataObject.builder()
                .putString("id", widget.getId())
                .putString("type", String.valueOf(widget.getType()))
                .putString("frame", fromFrame(widget.getFrame()))
                .build();
    }

    // Frames are stored as "row-column,width-height"
    private DashboardWidgetFrame toFrame(String value) {
        // Splits once on the comma and then once on each dash. For example, "2-3,4-1" gives row 2,
        // column 3, width 4 and height 1. A value without a comma, or with a non-numeric part,
        // throws.
        String[] parts = value.split(",", 2);
        String[] positions = parts[0].split("-", 2);
        String[] dimensions = parts[1].split("-", 2);

        Integer row = Integer.parseInt(positions[0]);
        Integer column = Integer.parseInt(positions[1]);
        Integer width = Integer.parseInt(dimensions[0]);
        Integer height = Integer.parseInt(dimensions[1]);

        return DashboardWidgetFrame.of(row, column, width, height);
    }

    private String fromFrame(DashboardWidgetFrame frame) {
        // The inverse of toFrame. A frame at row 2, column 3, width 4 and height 1 becomes
        // "2-3,4-1".
        return frame.getRow() + "-" + frame.getColumn() + "," +
                frame.getWidth() + "-" + frame.getHeight();
    }

    @Nullable
    private List<DashboardError> toErrors(@Nullable List<DataObject> errorsData) {
        // A null input returns null rather than an empty list, so an absent errors field stays
        // absent on the next save.
        if (errorsData != null) {
            List<DashboardError> errors = new ArrayList<>();
            for (DataObject errorData : errorsData) {
                errors.add(toError(errorData));
            }
            return errors;
        } else {
            return null;
        }
    }

    private DashboardError toError(DataObject errorData) {
        return DashboardError.builder()
                .message(errorData.getString("message"))
                .config(errorData.containsKey("config") ?
                        RecordValue.ofPath(errorData.getString("config")) : null)
                .setHighlights(errorData.getStrings("highlights"))
                .build();
    }

    @Nullable
    private List<DataObject> fromErrors(@Nullable List<DashboardError> errors) {
        // Mirrors toErrors: a null list is written as null, and an empty list is written as an
        // empty list.
        if (errors != null) {
            List<DataObject> errorsData = new ArrayList<>();
            for (DashboardError error : errors) {
                errorsData.add(fromError(error));
            }
            return errorsData;
        } else {
            return null;
        }
    }

    private DataObject fromError(DashboardError error) {
        return DataObject.builder()
                .putString("message", error.getMessage())
                .putString("config", error.getConfig() != null ? error.getConfig().toString() : null)
                .putStrings("highlights", error.getHighlights())
                .build();
    }
}
