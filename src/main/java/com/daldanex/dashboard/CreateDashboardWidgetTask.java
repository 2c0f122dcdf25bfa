/*
 * Creates a placeholder widget in the store and returns it as a dashboard widget placed at the
 * requested row and column. The saved widget supplies the id and type, while the position comes
 * from the spec held by this task.
 */
package com.daldanex.dashboard;

import io.reactivex.Single;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardWidget;
import com.daldanex.model.DashboardWidgetFrame;
import com.daldanex.model.DashboardWidgetPosition;
import com.daldanex.model.WidgetGroup;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class CreateDashboardWidgetTask extends BaseSingleUseCase<DashboardWidget> {

    private final DashboardWidgetPosition widgetSpec;

    public CreateDashboardWidgetTask(
        final DashboardWidgetPosition spec,
        final UseCaseDependencies dependencies) {

        super("create-dashboard-widget", dependencies);
        this.widgetSpec = spec;
    }

    @Override
    protected Single<DashboardWidget> createSingle() {
        // The id is only known after the save, so the DashboardWidget is built in map from the
        // stored result. The frame's last two arguments are fixed at 1.
        return this.store
            .saveWidget(this.lazySingle())
            .map(widget -> DashboardWidget.builder()
                .id(widget.getId()).type(widget.source())
                .frame(DashboardWidgetFrame.of(widgetSpec.getRow(), widgetSpec.getColumn(), 1, 1))
                .build());
    }

    private Widget lazySingle() {
        // Only the type is set, so every other field keeps the builder's defaults.
        return Widget.builder()
            .type(WidgetGroup.PLACEHOLDER)
            .build();
    }
}
