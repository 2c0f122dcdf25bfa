package com.daldanex.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Widget;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardError;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.Icon;
import com.daldanex.model.PlatformExternalConfig;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetGroup;
import com.daldanex.model.WidgetProperties;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hub's dashboards file turned into dashboards and widgets, with its mistakes reported. */
@RunWith(RobolectricTestRunner.class)
public class DashboardConfigParserTest {

    private final DashboardConfigParser parser =
            new DashboardConfigParser(key -> "Page", new ValueConverterRegistry());

    @Test
    public void dashboardsFileGivesItsDashboardsPagesAndWidgets() {
        PlatformExternalConfig config = parser.parse("{\"dashboards\":{\"main\":{\"rows\":4,\"columns\":6,\"pages\":["
                + "{\"label\":\"Living\",\"icon\":\"sofa\",\"widgets\":["
                + "{\"type\":\"light\",\"position\":{\"x\":0,\"y\":1,\"width\":2,\"height\":2},"
                + "\"properties\":{\"label\":\"Lamp\",\"icon\":null,\"state\":{\"binding\":\"light-1.state\"}}},"
                + "{\"type\":\"clock\",\"position\":\"2,0,2,1\"}]},"
                + "{\"widgets\":[{\"type\":\"nonsense\",\"position\":\"0,0,1,1\"}]}]},"
                + "\"attic\":{\"rows\":2,\"columns\":2,\"pages\":[{\"widgets\":[{\"type\":\"clock\",\"position\":\"0,0,1,1\"}]}]}}}",
                "hass1");

        assertNull(config.getError());
        Map<String, Dashboard> dashboards = new HashMap<>();
        for (Dashboard each : config.getDashboards()) {
            dashboards.put(each.getId(), each);
        }
        Dashboard dashboard = dashboards.get("hass1-dashboard-main");
        assertEquals(4, dashboard.pageRows());
        assertEquals(6, dashboard.pageColumns());
        assertEquals(2, dashboard.pageCount());

        DashboardPage living = dashboard.pages().get(0);
        assertEquals("Living", living.getName());
        assertEquals(Icon.SOFA, living.getIcon());
        DashboardWidget light = living.getWidgets().get(0);
        assertEquals(WidgetGroup.LIGHT, light.getType());
        assertEquals(1, light.getRow());
        assertEquals(2, living.getWidgets().get(1).getColumn());

        DashboardPage second = dashboard.pages().get(1);
        assertEquals("Page", second.getName());
        assertEquals(WidgetGroup.PLACEHOLDER, second.getWidgets().get(0).getType());
        assertEquals("Widget type is invalid", second.getErrors().get(0).getMessage());

        Map<String, Widget> widgets = new HashMap<>();
        for (Widget widget : config.getWidgets()) {
            widgets.put(widget.getId(), widget);
        }
        Widget lamp = widgets.get("hass1-widget-main-0-0");
        assertEquals(CustomText.of("Lamp"), lamp.getValue(WidgetProperties.lightLabel));
        WidgetBinding binding = lamp.bindingFor(WidgetProperties.lightState);
        assertEquals("hass1.light-1.state", binding.getItemId());
        assertEquals("Widget property value is invalid", lamp.errors().get(0).getMessage()); // the null icon
        assertEquals("properties.icon", lamp.errors().get(0).getHighlights().get(0));
        assertEquals(4, widgets.size());
        // Each dashboard's page widgets find their own entries, the same type at the same id.
        for (Dashboard each : dashboards.values()) {
            for (DashboardPage page : each.pages()) {
                for (DashboardWidget widget : page.getWidgets()) {
                    assertEquals(widget.getType(), widgets.get(widget.getId()).source());
                }
            }
        }
    }

    @Test
    public void rowsAboveTheLimitAreClampedWithAnError() {
        Dashboard dashboard = parser.parse("{\"dashboards\":{\"m\":{\"rows\":12,\"columns\":3,\"pages\":[{\"widgets\":[]}]}}}", "x")
                .getDashboards().iterator().next();

        assertEquals(10, dashboard.pageRows());
        DashboardError error = dashboard.errors().get(0);
        assertEquals("Dashboard cannot have more than 10 rows", error.getMessage());
        assertEquals("rows", error.getHighlights().get(0));
    }

    @Test
    public void malformedFileGivesASyntaxError() {
        assertEquals("JSON syntax error", parser.parse("{\"dashboards\":", "x").getError().getMessage());
    }
}
