/*
 * Clock widget holder that picks one of two layouts from the model's style and formats the date
 * clock from the model's date skeleton.
 */
package com.daldanex.app.presentation.widget;

import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextClock;

import butterknife.BindView;

import com.daldanex.beta.R;
import com.daldanex.widget.ClockWidget;
import com.daldanex.widget.ClockWidgetViewModel;

import java.util.Locale;

public final class ClockWidgetViewHolder extends AbstractWidgetViewHolder<ClockWidget.ClockWidgetRenderer, ClockWidgetViewModel>
        implements ClockWidget.ClockWidgetRenderer {

    @BindView(R.id.widget_clock_date_text) TextClock dateTextClock;

    public ClockWidgetViewHolder(final ClockWidget widget, final WidgetContext widgetContext) { super(widget, widgetContext); }

    @Override protected int getLayoutId(final ClockWidgetViewModel viewModel) {
        switch (viewModel.style()) {
            case STANDARD:
                return R.layout.widget_clock;

            case MODERN:
                return R.layout.widget_clock_square;

            default:
                // Any style besides STANDARD and MODERN fails here instead of inflating a layout.
                throw new RuntimeException("Unsupported clock style:" + viewModel.style());
        }
    }

    @Override
    protected void onContentUpdated(final ViewGroup container, final ClockWidgetViewModel viewModel) {
        // dateTextClock is bound as optional, so it is null whenever the chosen layout has no date
        // view.
        if (dateTextClock != null && hasChanged(ClockWidgetViewModel::dateFormat)) {
            // Expands a skeleton into the locale's order. For example, "MMMd" becomes "MMM d" in
            // US English and "d MMM" in British English.
            final String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), viewModel.dateFormat());
            dateTextClock.setFormat12Hour(dateFormat);
            // Using one pattern for both formats makes the date independent of the device's
            // 24-hour setting.
            dateTextClock.setFormat24Hour(dateFormat);
        }
    }
}
