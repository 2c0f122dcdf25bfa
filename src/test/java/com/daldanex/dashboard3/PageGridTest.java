package com.daldanex.dashboard3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldanex.model.DashboardPage;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.Icon;
import com.daldanex.model.ScaledCoordinates;
import com.daldanex.model.ScaledFrame;
import com.daldanex.model.WidgetGroup;

import org.junit.Test;

/**
 * The placement rules, as the page presenter checks a move, a resize or a tap: a widget goes only on free cells
 * inside the page's grid; its own cells and an unselected placeholder do not block it.
 */
public class PageGridTest {

    @Test
    public void widgetsGoOnlyOnFreeCellsInsideThePage() {
        DashboardWidget lamp = DashboardWidget.builder().id("lamp").type(WidgetGroup.LIGHT)
                .frame(DashboardWidgetFrame.of(0, 0, 2, 1)).build();
        DashboardWidget placeholder = DashboardWidget.builder().id("new").type(WidgetGroup.PLACEHOLDER)
                .frame(DashboardWidgetFrame.of(1, 1, 1, 1)).build();
        DashboardPage page = DashboardPage.builder().setIndex(0).setName("Home").setIcon(Icon.DASHBOARD)
                .setRowCount(3).setColumnCount(4).addWidget(lamp).addWidget(placeholder).build();
        PageModel model = PageModel.builder().setPage(page).build();
        AbstractPageModel.WidgetGrid grid = model.getGrid();

        assertTrue(grid.isAreaFree(DashboardWidgetFrame.of(1, 0, 2, 2), null)); // over the unselected placeholder
        assertFalse(grid.isAreaFree(DashboardWidgetFrame.of(0, 1, 1, 1), null)); // on the lamp
        assertTrue(grid.isAreaFree(DashboardWidgetFrame.of(0, 1, 2, 1), lamp.getFrame())); // the lamp one cell right
        // Past the bottom, the right edge and the top.
        assertFalse(grid.isAreaFree(DashboardWidgetFrame.of(2, 3, 1, 2), null));
        assertFalse(grid.isAreaFree(DashboardWidgetFrame.of(0, 3, 2, 1), null));
        assertFalse(grid.isAreaFree(DashboardWidgetFrame.of(-1, 0, 1, 1), null));
        // A selected placeholder takes its cell.
        assertEquals(placeholder, model.withSelectedWidgetId("new").widgetAt(ScaledCoordinates.of(0.3f, 0.5f)));

        // Touches and drag handles are page fractions; they snap to cells.
        assertEquals(lamp, model.widgetAt(ScaledCoordinates.of(0.3f, 0.2f)));
        assertNull(model.widgetAt(ScaledCoordinates.of(0.3f, 0.5f)));
        assertEquals(DashboardWidgetPosition.of(2, 3), model.toGridCell(ScaledCoordinates.of(0.99f, 0.99f)));
        assertEquals(DashboardWidgetFrame.of(1, 1, 2, 2), model.toGridRect(ScaledFrame.of(0.26f, 0.3f, 0.74f, 0.98f)));
    }
}
