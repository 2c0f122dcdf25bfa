/*
 * Shows a grid of app shortcuts sized to the widget's cell width and height, and publishes the app
 * whose cell is tapped. onContentUpdated first updates the label, then rebuilds the grid only when
 * the apps, name visibility or grid size have changed. populateGrid gives every cell either an app
 * view or a spacer. Taps go into clickRelay, which viewModelStream exposes as a Flowable.
 */
package com.daldanex.app.presentation.widget.launcher;

import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.BackpressureStrategy;

import butterknife.BindView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.component.AppView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.beta.R;
import com.daldanex.widget.launcher.LauncherViewModel;
import com.daldanex.widget.launcher.LauncherWidget;
import com.daldanex.widget.launcher.LauncherWidget.LauncherView;
import com.daldanex.model.App2;

import java.util.List;

import org.reactivestreams.Publisher;

public final class LauncherWidgetViewHolder extends AbstractWidgetViewHolder<LauncherView, LauncherViewModel> implements LauncherView {
    // Undefined start with weight 1, so every cell takes an equal share of the grid.
    private static final GridLayout.Spec fillSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0F);

    @BindView(R.id.widget_launcher_grid)
    GridLayout gridView;

    @BindView(R.id.widget_launcher_label_text)
    TextView labelTextView;

    /**
     * A PublishRelay emits only to current subscribers, so a tap before viewModelStream is
     * subscribed is not delivered.
     */
    private final PublishRelay<App2> clickRelay = PublishRelay.create();

    /**
     * Supplies each app's label and icon when a cell is built.
     */
    private final AppInfoProvider appActions;

    public LauncherWidgetViewHolder(LauncherWidget component, AppInfoProvider appActions, WidgetContext context) {
        super(component, context);
        this.appActions = appActions;
    }

    @Override
    protected boolean shouldRescale(ViewGroup contentView) {
        return false;
    }

    @Override
    protected void onContentUpdated(ViewGroup contentView, LauncherViewModel viewModel) {
        // Collects every reason to rebuild, so populateGrid runs at most once per update even when
        // several checks below match.
        boolean refreshRequired = false;

        if (hasChanged(LauncherViewModel::getLabel)) {
            if (viewModel.getLabel() != null) {
                labelTextView.setText(resolveText(viewModel.getLabel()));
                labelTextView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a missing label takes no space above the grid.
                labelTextView.setVisibility(View.GONE);
            }
        }

        if (hasChanged(LauncherViewModel::getApps) || hasChanged(LauncherViewModel::isShowNames)) {
            refreshRequired = true;
        }

        if (gridView.getColumnCount() != getWidth()) {
            // The old cells are cleared before the dimension changes, and the grid is refilled
            // below for the new size.
            gridView.removeAllViews();
            gridView.setColumnCount(getWidth());

            refreshRequired = true;
        }

        if (gridView.getRowCount() != getHeight()) {
            gridView.removeAllViews();
            gridView.setRowCount(getHeight());

            refreshRequired = true;
        }

        if (refreshRequired) {
            // For example, a 4 by 2 widget with 3 apps gets 8 cells: 3 app views followed by 5
            // spacers.
            populateGrid(viewModel.getApps(), viewModel.isShowNames());
        }
    }

    @Override
    public Publisher<App2> viewModelStream() {
        // If the subscriber falls behind, only the newest tapped app is kept.
        return clickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    // Fills every grid cell: an app view while apps remain, an empty spacer afterwards.
    private void populateGrid(List<App2> apps, boolean showTitles) {
        gridView.removeAllViews();

        // The cell count is columns times rows, so apps past that count are not shown: 10 apps in
        // a 3 by 3 grid show only the first 9.
        for (int i = 0, activityCount = gridView.getColumnCount() * gridView.getRowCount(); i < activityCount; i++) {
            View slotView;
            if (i < apps.size()) {
                App2 app = apps.get(i);

                slotView = new AppView(context);
                ((AppView) slotView).setName(appActions.getAppLabel(app));
                ((AppView) slotView).setNameVisible(showTitles);
                ((AppView) slotView).setIcon(appActions.getAppIcon(app));
                // Each listener captures its own app, so a tap reports the app in that cell.
                slotView.setOnClickListener(v -> clickRelay.accept(app));
            } else {
                // Empty cells still get a view, so they take their share of space and the apps
                // keep their size.
                slotView = new Space(context);
            }

            GridLayout.LayoutParams layout = new GridLayout.LayoutParams();
            layout.rowSpec = fillSpec;
            layout.columnSpec = fillSpec;
            // Zero width and height let the weighted specs decide the cell size instead of the
            // child's measured content.
            layout.width = 0;
            layout.height = 0;

            gridView.addView(slotView, layout);
        }
    }

    @Override
    protected int getLayoutId(LauncherViewModel viewModel) {
        // The same layout is used whatever the view model holds.
        return R.layout.widget_launcher;
    }
}
