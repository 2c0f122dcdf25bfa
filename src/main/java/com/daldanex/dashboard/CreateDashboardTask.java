/*
 * Builds and saves a new three-page dashboard whose grid size is derived from the device's
 * dashboard area and widget size. The grid is computed once into the rows and columns fields, then
 * every page is built with those same counts.
 */
package com.daldanex.dashboard;

import io.reactivex.Single;
import com.daldanex.config2.PageNamer;
import com.daldanex.config3.Dashboard;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.DeviceConfig;
import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class CreateDashboardTask extends BaseSingleUseCase<Dashboard> {

    /**
     * Both arrays are indexed by page index, so they must hold one entry for each page built, here
     * indexes 0 to 2.
     */
    private static final Translatable[] PAGE_TYPES = { PropertyLabel.PAGE_HOME, PropertyLabel.PAGE_NUMBER_1, PropertyLabel.PAGE_NUMBER_2 };
    private static final Icon[] PAGE_KINDS = { Icon.DASHBOARD, Icon.NUMBER_1, Icon.NUMBER_2 };

    private final String dashboardId;
    private final PageNamer repository;
    private final DeviceConfig screen;
    /**
     * Set by computeGridSize; they stay zero until it runs, so it has to precede any buildPage
     * call.
     */
    private int rows;
    private int columns;

    public CreateDashboardTask(
        final String dashboardId,
        final DeviceConfig config,
        final UseCaseDependencies dependencies) {

        super("create-dashboard", dependencies);
        this.dashboardId = dashboardId;
        this.screen = config;
        this.repository = analytics.getTextHelper();
    }

    @Override
    protected Single<Dashboard> createSingle() {
        // The dashboard is built eagerly when the Single is created, not when it is subscribed.
        return this.store.saveDashboard(this.lazySingle());
    }

    private Dashboard lazySingle() {
        this.computeGridSize();

        return Dashboard.builder()
            .pageRows(this.rows).pageColumns(this.columns)
            .addPage(this.buildPage(0))
            .addPage(this.buildPage(1))
            .addPage(this.buildPage(2))
            .build();
    }

    private DashboardPage buildPage(final int index) {
        // Page 0 takes the dashboard id as its name, so PAGE_TYPES[0] is never used for naming;
        // the other pages get a name from the PageNamer.
        return DashboardPage.builder()
            .setIndex(index)
            .setName((index == 0) ? this.dashboardId : this.repository.pageName(PAGE_TYPES[index]))
            .setIcon(PAGE_KINDS[index])
            .setRowCount(this.rows)
            .setColumnCount(this.columns)
            .build();
    }

    private void computeGridSize() {
        final int screenWidth = this.screen.getDashboardWidth();
        final int screenHeight = this.screen.getDashboardHeight();

        // Math.round picks the nearest whole count, so 3.5 rounds to 4. A count of zero would make
        // the integer division below throw ArithmeticException.
        final int rawRows = Math.round((float)screenHeight / this.screen.getWidgetSize());
        final int rawCols = Math.round((float)screenWidth / this.screen.getWidgetSize());
        final int rowHeight = screenHeight / rawRows;
        final int colWidth = screenWidth / rawCols;
        // Example: a 480-wide, 330-high area with widget size 100 gives 3 rows of height 110 and 5
        // columns of width 96; since 110 exceeds 105.6, columns are re-fit to 480/110 = 4, width
        // 120, which is within 121, so the grid becomes 3×4.
        double rowHeightCompare = rowHeight;
        double colWidthCompare = colWidth;

        // when one cell side exceeds the other by more than 10%, re-fit the other axis so cells stay roughly square
        int correctedRows = rawRows, correctedCols = rawCols;
        if (rowHeightCompare > colWidthCompare * 1.1) {
            int tmpCols = Math.max(1, screenWidth / rowHeight);
            int tmpHeight = screenWidth / tmpCols;
            // The re-fit is kept only if the new cell side stays within 10% of the other side;
            // otherwise the raw counts remain.
            if (tmpHeight <= rowHeightCompare * 1.1) correctedCols = tmpCols;
        }
        else if (colWidthCompare > rowHeightCompare * 1.1) {
            int tmpRows = Math.max(1, screenHeight / colWidth);
            int tmpWidth = screenHeight / tmpRows;
            if (tmpWidth <= colWidthCompare * 1.1) correctedRows = tmpRows;
        }

        this.rows = correctedRows;
        this.columns = correctedCols;
    }
}
