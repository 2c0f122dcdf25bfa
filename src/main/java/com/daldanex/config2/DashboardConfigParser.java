/*
 * Turns JSON dashboard configuration text into a PlatformExternalConfig, collecting each problem
 * as a DashboardError with a highlight path instead of stopping. parse makes two passes over the
 * same parsed record. The first pass builds each dashboard with its rows, columns, pages and
 * positioned widgets. The second pass builds a separate widget entry, with typed properties and
 * bindings, for every widget it finds. Both passes give the same widget the same id from platform,
 * dashboard key, page index and widget index, and invalid values are replaced by fallbacks
 * (clamped sizes, an error page, a placeholder type, the empty frame) so that parsing continues.
 */
package com.daldanex.config2;

import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;
import com.daldanex.config3.Widget.WidgetBuilder;
import com.daldanex.functional.Consumer;
import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardPage.DashboardPageBuilder;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.Icon;
import com.daldanex.model.PlatformExternalConfig;
import com.daldanex.model.PlatformExternalConfig.PlatformExternalConfigBuilder;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetProperty.ChainedProperty;
import com.daldanex.model.WidgetProperty.KeyedProperty;
import com.daldanex.model.WidgetProperty.ListProperty;
import com.daldanex.model.WidgetGroup;
import com.daldanex.store.value.RecordValue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DashboardConfigParser {

    /**
     * Supplies the page name when a page has no "label"; the key it is given comes from toPageKey.
     */
    private final PageNamer pageNamer;
    /**
     * Converts raw JSON property values to each property's value class in parseLiteralProperty.
     */
    private final ValueConverterRegistry converter;

    /**
     * Package-private, so only code in this package can create a parser.
     */
    DashboardConfigParser(PageNamer pageNamer, ValueConverterRegistry converter) {
        this.pageNamer = pageNamer;
        this.converter = converter;
    }

    /**
     * The dashboard pass runs before the widget-entry pass, and both read the same configValue. A
     * ParseException from the minimal-json library becomes a "JSON syntax error" and any other
     * exception an "Unknown error". In either case the error is set on the builder returned by the
     * last step that completed, or on the initial builder if the first pass threw.
     */
    public PlatformExternalConfig parse(String config, String platformId) {
        PlatformExternalConfigBuilder result = PlatformExternalConfig.builder();
        try {
            RecordValue configValue = RecordValue.ofKey(config);
            result = parseDashboards(configValue, platformId, result);
            result = parseDashboardWidgets(configValue, platformId, result);
        } catch (com.eclipsesource.json.ParseException e) {
            result = result.setError(DashboardError.builder().message("JSON syntax error").build());
        } catch (Exception e) {
            result = result.setError(DashboardError.builder().message("Unknown error").build());
        }
        return result.build();
    }

    private PlatformExternalConfigBuilder parseDashboards(
            RecordValue configValue,
            String platformId,
            PlatformExternalConfigBuilder configBuilder
    ) {
        // Three outcomes: no "dashboards" key, an object whose keys each name one dashboard, or
        // any other value, which is reported as invalid.
        if (!configValue.hasKey("dashboards")) {
            return configBuilder.setError(
                    DashboardError.builder()
                            .message("Dashboards configuration is missing")
                            .config(configValue)
                            .addHighlight(formatPath("dashboards"))
                            .build()
            );
        } else if (configValue.isObject("dashboards")) {
            RecordValue dashboards = configValue.child("dashboards");
            // Each dashboard is fully built before it is added, and its own problems stay on the
            // dashboard rather than on the config.
            for (String dashboardKey : dashboards.keys()) {
                configBuilder = configBuilder.addDashboard(
                        parseDashboard(dashboards.child(dashboardKey), dashboardKey, platformId, Dashboard.builder()).build()
                );
            }
            return configBuilder;
        } else {
            // A "dashboards" value that is present but not an object, such as a list, adds this
            // error and no dashboards.
            return configBuilder.setError(
                    DashboardError.builder()
                            .message("Dashboards configuration is invalid")
                            .config(configValue)
                            .addHighlight(formatPath("dashboards"))
                            .build()
            );
        }
    }

    private Dashboard.Builder parseDashboard(
            RecordValue dashboardValue,
            String key,
            String platformId,
            Dashboard.Builder dashboard
    ) {
        // Example: key "main" on platform "p1" yields id "p1-dashboard-main". Rows and columns are
        // set before pages, but parseDashboardPages rereads and clamps them itself instead of
        // taking them from the builder.
        dashboard = dashboard.id(platformId + "-dashboard-" + key)
                .platformId(platformId);
        dashboard = parseDashboardRows(dashboardValue, dashboard);
        dashboard = parseDashboardColumns(dashboardValue, dashboard);
        dashboard = parseDashboardPages(dashboardValue, key, platformId, dashboard);
        return dashboard;
    }

    /**
     * Always ends with a row count in 1..10 and adds an error whenever the value is missing, not a
     * number or out of range. Example: 12 gives 10 rows plus an error, 0 gives 1 row plus an
     * error, and 4 gives 4 rows with no error.
     */
    private Dashboard.Builder parseDashboardRows(RecordValue dashboardValue, Dashboard.Builder dashboard) {
        if (!dashboardValue.hasKey("rows")) {
            return dashboard.pageRows(1)
                    .addError(
                            DashboardError.builder()
                                    .message("Dashboard rows configuration is missing")
                                    .config(dashboardValue)
                                    .addHighlight(formatPath("rows"))
                                    .build()
                    );
        } else if (!dashboardValue.isNumber("rows")) {
            return dashboard.pageRows(1)
                    .addError(
                            DashboardError.builder()
                                    .message("Dashboard rows configuration must be a number")
                                    .config(dashboardValue)
                                    .addHighlight(formatPath("rows"))
                                    .build()
                    );
        } else {
            int rows = dashboardValue.getInt("rows");
            if (rows > 10) {
                return dashboard.pageRows(10)
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard cannot have more than 10 rows")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("rows"))
                                        .build()
                        );
            } else if (rows < 1) {
                return dashboard.pageRows(1)
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard should have at least one row")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("rows"))
                                        .build()
                        );
            } else {
                return dashboard.pageRows(rows);
            }
        }
    }

    /**
     * Same rules as parseDashboardRows, applied to "columns": fallback 1, cap 10, floor 1, with an
     * error for each fallback.
     */
    private Dashboard.Builder parseDashboardColumns(RecordValue dashboardValue, Dashboard.Builder dashboard) {
        if (!dashboardValue.hasKey("columns")) {
            return dashboard.pageColumns(1)
                    .addError(
                            DashboardError.builder()
                                    .message("Dashboard columns configuration is missing")
                                    .config(dashboardValue)
                                    .addHighlight(formatPath("columns"))
                                    .build()
                    );
        } else if (!dashboardValue.isNumber("columns")) {
            return dashboard.pageColumns(1)
                    .addError(
                            DashboardError.builder()
                                    .message("Dashboard columns configuration must be a number")
                                    .config(dashboardValue)
                                    .addHighlight(formatPath("columns"))
                                    .build()
                    );
        } else {
            int columns = dashboardValue.getInt("columns");
            if (columns > 10) {
                return dashboard.pageColumns(10)
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard cannot have more than 10 columns")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("columns"))
                                        .build()
                        );
            } else if (columns < 1) {
                return dashboard.pageColumns(1)
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard should have at least one column")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("columns"))
                                        .build()
                        );
            } else {
                return dashboard.pageColumns(columns);
            }
        }
    }

    /**
     * A missing list, an empty list or more than 10 entries each yield one error page at index 0
     * plus an error. The cap of 10 keeps page indexes within 0..9, the only range toPageKey and
     * toPageIcon accept.
     */
    private Dashboard.Builder parseDashboardPages(RecordValue dashboardValue, String key, String platformId, Dashboard.Builder dashboard) {
        if (!dashboardValue.hasKey("pages")) {
            return dashboard.addPage(errorPage(0))
                    .addError(
                            DashboardError.builder()
                                    .message("Dashboard pages configuration is missing")
                                    .config(dashboardValue)
                                    .addHighlight(formatPath("pages"))
                                    .build()
                    );
        } else {
            RecordValue[] pages = dashboardValue.children("pages");
            if (pages.length < 1) {
                return dashboard.addPage(errorPage(0))
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard must contain at least one page")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("pages"))
                                        .build()
                        );
            } else if (pages.length > 10) {
                return dashboard.addPage(errorPage(0))
                        .addError(
                                DashboardError.builder()
                                        .message("Dashboard cannot contain more than 10 pages")
                                        .config(dashboardValue)
                                        .addHighlight(formatPath("pages"))
                                        .build()
                        );
            } else if (dashboardValue.isNumber("rows") && dashboardValue.isNumber("columns")) {
                // The same clamping the rows and columns parsers apply: 15 becomes 10 and -2
                // becomes 1, so page sizes match what was set on the dashboard.
                int rows = Math.max(1, Math.min(10, dashboardValue.getInt("rows")));
                int columns = Math.max(1, Math.min(10, dashboardValue.getInt("columns")));
                for (int i = 0; i < pages.length; i++) {
                    DashboardPageBuilder page = DashboardPage.builder();
                    // The page index is the entry's list position, so it is between 0 and 9 here.
                    dashboard = dashboard.addPage(
                            parsePage(pages[i], key, i, rows, columns, platformId, page).build()
                    );
                }
                return dashboard;
            } else {
                // Rows or columns are missing or not numbers; their parsers already recorded the
                // error, so only a single error page is added and the listed pages are not parsed.
                return dashboard.addPage(errorPage(0));
            }
        }
    }

    /**
     * Index and size are set first, then label, icon and widgets; parseWidgets needs the same rows
     * and columns to check widget bounds.
     */
    private DashboardPageBuilder parsePage(
            RecordValue pageValue,
            String key,
            int pageIndex,
            int rows,
            int columns,
            String platformId,
            DashboardPageBuilder page
    ) {
        page = page.setIndex(pageIndex)
                .setRowCount(rows)
                .setColumnCount(columns);
        page = parsePageLabel(pageValue, pageIndex, page);
        page = parsePageIcon(pageValue, pageIndex, page);
        page = parseWidgets(pageValue, key, pageIndex, rows, columns, platformId, page);
        return page;
    }

    /**
     * An explicit "label" text wins. Otherwise the page namer names the page from its index, e.g.
     * index 0 maps to PAGE_HOME and index 3 to PAGE_NUMBER_3.
     */
    private DashboardPageBuilder parsePageLabel(RecordValue pageValue, int pageIndex, DashboardPageBuilder page) {
        if (pageValue.hasKey("label")) {
            return page.setName(pageValue.getText("label"));
        } else {
            return page.setName(pageNamer.pageName(toPageKey(pageIndex)));
        }
    }

    /**
     * Without "icon", the index picks a default (0 gives DASHBOARD, 3 gives NUMBER_3). A value
     * that Icon.fromValue rejects by throwing gives Icon.ERROR plus an error.
     */
    private DashboardPageBuilder parsePageIcon(RecordValue pageValue, int pageIndex, DashboardPageBuilder page) {
        if (!pageValue.hasKey("icon")) {
            return page.setIcon(toPageIcon(pageIndex));
        } else {
            try {
                return page.setIcon(Icon.fromValue(pageValue.getText("icon")));
            } catch (Exception e) {
                return page.setIcon(Icon.ERROR).addError(
                        DashboardError.builder()
                                .message("Dashboard page icon is invalid")
                                .config(pageValue)
                                .addHighlight(formatPath("icon"))
                                .build()
                );
            }
        }
    }

    /**
     * Each widget goes through parseWidget with a shared error set, then a bounds check decides
     * whether it is added to the page. A missing "widgets" key or a non-list value adds one error
     * and no widgets.
     */
    private DashboardPageBuilder parseWidgets(
            RecordValue pageValue,
            String key,
            int pageIndex,
            int rows,
            int columns,
            String platformId,
            DashboardPageBuilder page
    ) {
        if (!pageValue.hasKey("widgets")) {
            return page.addError(
                    DashboardError.builder()
                            .message("Widgets configuration is missing")
                            .config(pageValue)
                            .addHighlight(formatPath("widgets"))
                            .build()
            );
        } else if (!pageValue.isList("widgets")) {
            return page.addError(
                    DashboardError.builder()
                            .message("Widgets configuration must be a list")
                            .config(pageValue)
                            .addHighlight(formatPath("widgets"))
                            .build()
            );
        } else {
            RecordValue[] widgets = pageValue.children("widgets");
            // One set collects the errors of every widget on this page; the HashSet keeps only one
            // of any errors that are equal by DashboardError.equals.
            Set<DashboardError> errors = new HashSet<>();
            for (int i = 0; i < widgets.length; i++) {
                DashboardWidget.Builder widgetBuilder = DashboardWidget.builder();
                // Widget id example: dashboard "main", page 2, widget 3 on platform "p1" gives
                // "p1-widget-main-2-3". The entry pass builds the same id for the same widget.
                DashboardWidget widget = parseWidget(
                        widgets[i],
                        key + "-" + pageIndex + "-" + i,
                        platformId,
                        widgetBuilder,
                        ErrorCollector.wrap(errors)
                )
                        .build();
                // A widget outside the page grid is never added to the page.
                if (!isWithinBounds(widget, rows, columns)) {
                    // No bounds error is added when the frame equals the empty position, which
                    // parsePosition sets after reporting a missing or invalid position.
                    if (!Objects.equals(widget.getFrame(), emptyPosition())) {
                        errors.add(
                                DashboardError.builder()
                                        .message("Widget position must be within total number of page rows and columns")
                                        .config(widgets[i])
                                        .addHighlight(formatPath("position"))
                                        .addHighlight(formatPath("x"))
                                        .addHighlight(formatPath("y"))
                                        .build()
                        );
                    }
                } else {
                    page = page.addWidget(widget);
                }
            }
            // Errors are attached to the page only when at least one widget produced one.
            if (!errors.isEmpty()) {
                return page.addAllErrors(errors);
            } else {
                return page;
            }
        }
    }

    /**
     * Fills id, type and frame in turn. Each step reports through the errors consumer and still
     * returns a usable builder.
     */
    private DashboardWidget.Builder parseWidget(
            RecordValue widgetValue,
            String widgetIndex,
            String platformId,
            DashboardWidget.Builder widget,
            Consumer<DashboardError> errors
    ) {
        widget = widget.id(platformId + "-widget-" + widgetIndex);
        widget = parseWidgetType(widgetValue, widget, errors);
        widget = parsePosition(widgetValue, widget, errors);
        return widget;
    }

    /**
     * A missing type, or a name that WidgetGroup.fromName rejects by throwing, falls back to
     * WidgetGroup.PLACEHOLDER after an error is sent to the consumer.
     */
    private DashboardWidget.Builder parseWidgetType(RecordValue widgetValue, DashboardWidget.Builder widget, Consumer<DashboardError> errors) {
        if (!widgetValue.hasKey("type")) {
            errors.accept(
                    DashboardError.builder()
                            .message("Widget type configuration is missing")
                            .config(widgetValue)
                            .addHighlight(formatPath("type"))
                            .build()
            );
            return widget.type(WidgetGroup.PLACEHOLDER);
        } else {
            try {
                return widget.type(WidgetGroup.fromName(widgetValue.getText("type")));
            } catch (Exception e) {
                errors.accept(
                        DashboardError.builder()
                                .message("Widget type is invalid")
                                .config(widgetValue)
                                .addHighlight(formatPath("type"))
                                .build()
                );
            }
            // Reached only after the catch, since a successful lookup returns inside the try.
            return widget.type(WidgetGroup.PLACEHOLDER);
        }
    }

    /**
     * Accepts an object with integer "x", "y", "width" and "height" keys, or a compact string. Any
     * failure, including a null value, a missing key, a non-integer entry or too few string
     * fields, is caught and yields the empty frame plus one error.
     */
    private DashboardWidget.Builder parsePosition(RecordValue widgetValue, DashboardWidget.Builder widget, Consumer<DashboardError> errors) {
        if (!widgetValue.hasKey("position")) {
            errors.accept(
                    DashboardError.builder()
                            .message("Widget position configuration is missing")
                            .config(widgetValue)
                            .addHighlight(formatPath("position"))
                            .build()
            );
            return widget.frame(emptyPosition());
        } else {
            try {
                int y;
                int x;
                int width;
                int height;
                // A JSON null position fails requireNonNull and is reported like any other invalid
                // position; a value that is neither a Map nor a String fails the String cast the
                // same way.
                Object value = Objects.requireNonNull(widgetValue.getValue("position"));
                if (value instanceof Map) {
                    Map<String, Object> position = (Map<String, Object>) value;
                    // Unboxing a missing key's null throws NullPointerException, and a non-Integer
                    // value throws ClassCastException; both land in the catch below.
                    y = (int) position.get("y");
                    x = (int) position.get("x");
                    width = (int) position.get("width");
                    height = (int) position.get("height");
                } else {
                    // Compact form: "x,y,width,height" (comma or dash separated)
                    String[] position = ((String) value).split("[,-]", -1);
                    // Example: "2,1,3,1" gives x 2, y 1, width 3, height 1, and "2-1-3-1" gives
                    // the same. Because "-" is a separator, a negative number cannot be written
                    // this way. The limit -1 keeps trailing empty fields, so "2,1,3," yields an
                    // empty fourth field that fails parseInt. Fewer than four fields throws
                    // ArrayIndexOutOfBoundsException, caught below, and fields after the fourth
                    // are ignored.
                    y = Integer.parseInt(position[1]);
                    x = Integer.parseInt(position[0]);
                    width = Integer.parseInt(position[2]);
                    height = Integer.parseInt(position[3]);
                }
                // DashboardWidgetFrame.of takes y first, then x, width and height.
                return widget.frame(
                        DashboardWidgetFrame.of(y, x, width, height)
                );
            } catch (Exception e) {
                errors.accept(
                        DashboardError.builder()
                                .message("Widget position is invalid")
                                .config(widgetValue)
                                .addHighlight(formatPath("position"))
                                .build()
                );
            }
            // Reached only after the catch, since a parsed frame returns inside the try.
            return widget.frame(emptyPosition());
        }
    }

    /**
     * Adds a Widget entry for every widget of every dashboard whose "pages" is a list, on every
     * page whose "widgets" is a list. It applies no page-count or bounds check, so widgets the
     * first pass dropped or never parsed still get an entry. It does nothing when "dashboards" is
     * not an object, a case the first pass already reported.
     */
    private PlatformExternalConfigBuilder parseDashboardWidgets(
            RecordValue configValue,
            String platformId,
            PlatformExternalConfigBuilder configBuilder
    ) {
        if (configValue.isObject("dashboards")) {
            RecordValue dashboards = configValue.child("dashboards");
            for (String dashboardKey : dashboards.keys()) {
                RecordValue dashboard = dashboards.child(dashboardKey);
                if (!dashboard.isList("pages")) {
                    continue;
                }
                RecordValue[] pages = dashboard.children("pages");
                for (int i = 0; i < pages.length; i++) {
                    RecordValue page = pages[i];
                    if (!page.isList("widgets")) {
                        continue;
                    }
                    RecordValue[] widgets = page.children("widgets");
                    for (int j = 0; j < widgets.length; j++) {
                        WidgetBuilder widget = Widget.builder();
                        // The "key-i-j" id matches the id the first pass gave the same dashboard,
                        // page and widget.
                        configBuilder = configBuilder.addWidget(
                                parseWidgetEntry(widgets[j], dashboardKey + "-" + i + "-" + j, platformId, widget).build()
                        );
                    }
                }
            }
        }
        return configBuilder;
    }

    /**
     * Uses the same id form as parseWidget. The type is set before properties, though
     * parseProperties resolves the type again on its own.
     */
    private WidgetBuilder parseWidgetEntry(
            RecordValue widgetEntry,
            String entryKey,
            String platformId,
            WidgetBuilder widgetBuilder
    ) {
        widgetBuilder = widgetBuilder.id(platformId + "-widget-" + entryKey)
                .platformId(platformId);
        widgetBuilder = parseTypeOf(widgetEntry, widgetBuilder);
        widgetBuilder = parseProperties(widgetEntry, widgetBuilder);
        return widgetBuilder;
    }

    /**
     * Same fallback as parseWidgetType, but errors go straight onto the entry builder instead of
     * through a collector.
     */
    private WidgetBuilder parseTypeOf(RecordValue entryValue, WidgetBuilder widgetBuilder) {
        if (!entryValue.hasKey("type")) {
            return widgetBuilder.type(WidgetGroup.PLACEHOLDER)
                    .addError(
                            DashboardError.builder()
                                    .message("Widget type configuration is missing")
                                    .config(entryValue)
                                    .addHighlight(formatPath("type"))
                                    .build()
                    );
        } else {
            try {
                return widgetBuilder.type(WidgetGroup.fromName(entryValue.getText("type")));
            } catch (Exception e) {
                return widgetBuilder.type(WidgetGroup.PLACEHOLDER)
                        .addError(
                                DashboardError.builder()
                                        .message("Widget type is invalid")
                                        .config(entryValue)
                                        .addHighlight(formatPath("type"))
                                        .build()
                        );
            }
        }
    }

    /**
     * Literal values are added first, then bindings are resolved against a widget built from them.
     * An unknown or missing type skips all properties without a new error, since parseTypeOf
     * already reported it, and a missing "properties" key adds nothing.
     */
    private WidgetBuilder parseProperties(RecordValue entryValue, WidgetBuilder widgetBuilder) {
        WidgetProperties availableProperties;
        try {
            WidgetGroup widgetType = WidgetGroup.fromName(entryValue.getText("type"));
            availableProperties = WidgetProperties.forGroup(widgetType);
        } catch (Exception e) {
            return widgetBuilder;
        }
        if (!entryValue.hasKey("properties")) {
            return widgetBuilder;
        }
        RecordValue propertiesValue = entryValue.child("properties");

        // An unknown or disabled key returns at once with one error, so later keys and the whole
        // binding pass are skipped for this entry.
        for (String propertyKey : propertiesValue.keys()) {
            WidgetProperty property;
            try {
                property = availableProperties.findProperty(propertyKey);
            } catch (Exception e) {
                return widgetBuilder.addError(
                        DashboardError.builder()
                                .message("Widget property not found")
                                .config(entryValue)
                                .addHighlight(formatPath("properties", propertyKey))
                                .build()
                );
            }
            if (property.isDisabled()) {
                return widgetBuilder.addError(
                        DashboardError.builder()
                                .message("Widget property not found")
                                .config(entryValue)
                                .addHighlight(formatPath("properties", propertyKey))
                                .build()
                );
            } else if (property instanceof ListProperty) {
                // A list property's value is an object. Its keys are registered on the list
                // property, then each key becomes a keyed property parsed on its own; e.g. an
                // object with keys "a" and "b" adds the list with keys a and b, then parses the
                // properties for a and b.
                ListProperty listProperty = (ListProperty) property;
                RecordValue listPropertyValue = propertiesValue.child(propertyKey);
                List<String> keys = listPropertyValue.keys();
                widgetBuilder = widgetBuilder.addProperty(
                        listProperty.withKeys(keys.toArray(new String[keys.size()]))
                );
                for (String keyedPropertyKey : listPropertyValue.keys()) {
                    widgetBuilder = parseProperty(
                            listProperty.withKey(keyedPropertyKey),
                            propertiesValue,
                            availableProperties,
                            widgetBuilder
                    );
                }
            } else {
                widgetBuilder = parseProperty(property, propertiesValue, availableProperties, widgetBuilder);
            }
        }

        // Bindings are resolved in a second pass against the widget built from the literal values
        Widget intermediateWidget = widgetBuilder.build();
        // Second loop over the same keys, now reading each value as a possible binding;
        // parseBoundProperty only adds bindings or errors, so literals from the first loop stay.
        for (String propertyKey : propertiesValue.keys()) {
            // Not guarded by a try: this point is reached only if every key resolved and none was
            // disabled in the first loop.
            WidgetProperty property = availableProperties.findProperty(propertyKey);
            if (property instanceof ListProperty) {
                ListProperty listProperty = (ListProperty) property;
                RecordValue listPropertyValue = propertiesValue.child(propertyKey);
                for (String keyedPropertyKey : listPropertyValue.keys()) {
                    widgetBuilder = parseBoundProperty(
                            listProperty.withKey(keyedPropertyKey),
                            propertiesValue,
                            intermediateWidget,
                            widgetBuilder
                    );
                }
            } else {
                widgetBuilder = parseBoundProperty(
                        property,
                        propertiesValue,
                        intermediateWidget,
                        widgetBuilder
                );
            }
        }

        return widgetBuilder;
    }

    /**
     * When the property has chained properties, only those present in the properties object are
     * parsed and the property itself gets no literal value. Otherwise its own value is parsed.
     */
    private WidgetBuilder parseProperty(
            WidgetProperty property,
            RecordValue propertiesValue,
            WidgetProperties availableProperties,
            WidgetBuilder widgetBuilder
    ) {
        List<ChainedProperty<?>> chainedProperties = availableProperties.propertiesFor(property);
        if (!chainedProperties.isEmpty()) {
            for (ChainedProperty chainedProperty : chainedProperties) {
                // Chained properties absent from the properties object are skipped without an
                // error.
                if (propertiesValue.hasKey(chainedProperty.getName())) {
                    widgetBuilder = parseLiteralProperty(chainedProperty, propertiesValue, widgetBuilder);
                }
            }
        } else {
            widgetBuilder = parseLiteralProperty(property, propertiesValue, widgetBuilder);
        }
        return widgetBuilder;
    }

    /**
     * Mirrors parseProperty for bindings. A null value is no binding, so it adds none.
     */
    private WidgetBuilder parseBoundProperty(
            WidgetProperty property,
            RecordValue propertiesValue,
            Widget widget,
            WidgetBuilder widgetBuilder
    ) {
        // Chains are looked up on the intermediate widget through transformsFor, not on
        // availableProperties as in parseProperty. Each present chained property goes through a
        // recursive call, which can follow its own chain in turn.
        List<ChainedProperty<?>> chainedProperties = widget.transformsFor(property);
        Object propertyValue = propertiesValue.getValue(property.getName());
        if (!chainedProperties.isEmpty()) {
            for (ChainedProperty chainedProperty : chainedProperties) {
                if (propertiesValue.hasKey(chainedProperty.getName())) {
                    widgetBuilder = parseBoundProperty(chainedProperty, propertiesValue, widget, widgetBuilder);
                }
            }
        } else if (isBindingValue(property, propertyValue)) {
            // A binding on a property without bindable attributes for this widget returns at once
            // with an error and adds no binding.
            if (!property.hasBindableAttributes(widget)) {
                return widgetBuilder.addError(
                        DashboardError.builder()
                                .message("Widget property is not bindable")
                                .config(propertiesValue)
                                .addHighlight(formatPath("properties", property.getName()))
                                .build()
                );
            }
            Map<String, Object> binding = (Map<String, Object>) propertyValue;
            // Path example: widget.platformId() "sensor" with {"binding": "temp"} gives
            // "sensor.temp". The third argument is always null here.
            widgetBuilder = widgetBuilder.addBinding(
                    WidgetBinding.of(
                            property,
                            widget.platformId() + "." + binding.get("binding"),
                            null
                    )
            );
        }
        return widgetBuilder;
    }

    /**
     * Converts the raw value to the property's value class through the converter. A Map on a
     * non-keyed property is a binding and is left to parseBoundProperty, and any conversion
     * failure adds an error instead of a value.
     */
    private WidgetBuilder parseLiteralProperty(
            WidgetProperty property,
            RecordValue entryValue,
            WidgetBuilder widgetBuilder
    ) {
        // A null value fails the requireNonNull inside the try and becomes a property error.
        Object value = entryValue.getValue(property.getName());
        if (isBindingValue(property, value)) {
            return widgetBuilder; // bindings are handled by parseBoundProperty
        }
        try {
            // The converter receives the property's own value class, so the same raw value can
            // convert differently for different properties.
            return widgetBuilder.addProperty(
                    property.withValue(converter.toValue(Objects.requireNonNull(value), property.getValueClass()))
            );
        } catch (Exception e) {
            return widgetBuilder.addError(
                    DashboardError.builder()
                            .message("Widget property value is invalid")
                            .config(entryValue)
                            .addHighlight(formatPath("properties", property.getName()))
                            .build()
            );
        }
    }

    /**
     * Builds the highlight path attached to an error: plain segments are joined with dots, and
     * Integer segments become bracketed indexes with no dot. Example: ("properties", "color")
     * gives "properties.color", and ("pages", 2, "label") gives "pages[2].label".
     */
    private String formatPath(Object... segments) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] instanceof Integer) {
                result.append("[")
                        .append(segments[i])
                        .append("]");
                continue;
            }
            if (i > 0) {
                result.append(".");
            }
            result.append(segments[i]);
        }
        return result.toString();
    }

    /**
     * Maps indexes 0 to 9 to label keys and throws for anything else. parseDashboardPages allows
     * at most 10 pages, so indexes from this class stay in range.
     */
    private Translatable toPageKey(int pageIndex) {
        switch (pageIndex) {
            case 0:
                return PropertyLabel.PAGE_HOME;
            case 1:
                return PropertyLabel.PAGE_NUMBER_1;
            case 2:
                return PropertyLabel.PAGE_NUMBER_2;
            case 3:
                return PropertyLabel.PAGE_NUMBER_3;
            case 4:
                return PropertyLabel.PAGE_NUMBER_4;
            case 5:
                return PropertyLabel.PAGE_NUMBER_5;
            case 6:
                return PropertyLabel.PAGE_NUMBER_6;
            case 7:
                return PropertyLabel.PAGE_NUMBER_7;
            case 8:
                return PropertyLabel.PAGE_NUMBER_8;
            case 9:
                return PropertyLabel.PAGE_NUMBER_9;
            default:
                throw new RuntimeException("Unsupported dashboard page index: " + pageIndex);
        }
    }

    /**
     * Same index range and same failure as toPageKey, mapping to default page icons.
     */
    private Icon toPageIcon(int pageIndex) {
        switch (pageIndex) {
            case 0:
                return Icon.DASHBOARD;
            case 1:
                return Icon.NUMBER_1;
            case 2:
                return Icon.NUMBER_2;
            case 3:
                return Icon.NUMBER_3;
            case 4:
                return Icon.NUMBER_4;
            case 5:
                return Icon.NUMBER_5;
            case 6:
                return Icon.NUMBER_6;
            case 7:
                return Icon.NUMBER_7;
            case 8:
                return Icon.NUMBER_8;
            case 9:
                return Icon.NUMBER_9;
            default:
                throw new RuntimeException("Unsupported dashboard page index: " + pageIndex);
        }
    }

    /**
     * A one-by-one page named "Error" with the error icon, used in place of a dashboard's listed
     * pages when they cannot be built.
     */
    private DashboardPage errorPage(int pageIndex) {
        return DashboardPage.builder()
                .setIndex(pageIndex)
                .setName("Error")
                .setIcon(Icon.ERROR)
                .setRowCount(1)
                .setColumnCount(1)
                .build();
    }

    /**
     * Marker frame for a missing or invalid position. parseWidgets compares frames to it with
     * Objects.equals rather than by identity.
     */
    private DashboardWidgetFrame emptyPosition() {
        return DashboardWidgetFrame.of(-1, -1, 0, 0);
    }

    /**
     * True only when the widget starts at row and column 0 or more and its far edges stay inside
     * the grid. Example with 4 rows: row 2 with height 2 reaches 4 and fits, while row 3 with
     * height 2 reaches 5 and is rejected.
     */
    private boolean isWithinBounds(DashboardWidget widget, int rows, int columns) {
        return widget.getRow() >= 0 && widget.getRow() + widget.getHeight() <= rows
                && widget.getColumn() >= 0 && widget.getColumn() + widget.getWidth() <= columns;
    }

    /**
     * A Map value is read as a binding object such as {"binding": "temp"}, except on a
     * KeyedProperty, where the Map goes to the converter as a literal.
     */
    private boolean isBindingValue(WidgetProperty property, Object value) {
        return value instanceof Map && !(property instanceof KeyedProperty);
    }
}
