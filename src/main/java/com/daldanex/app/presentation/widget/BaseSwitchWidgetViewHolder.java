package com.daldanex.app.presentation.widget;

import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.widget.SwitchWidget;
import com.daldanex.widget.SwitchWidgetViewModel;

/**
 * View fields shared by switch-style widget holders. Subclasses supply the layout and the
 * behaviour.
 */
abstract class BaseSwitchWidgetViewHolder extends AbstractWidgetViewHolder<SwitchWidget.SwitchWidgetView, SwitchWidgetViewModel> implements SwitchWidget.SwitchWidgetView {

    @BindView TextView titleTextView;
    @BindView StateView stateView;
    @BindView TextView stateTextView;
    @BindView TextView progressTextView;

    /**
     * Passes null for both the widget and the context.
     */
    protected BaseSwitchWidgetViewHolder() { super(null, null); }
}
