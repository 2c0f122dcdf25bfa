/*
 * Abstract switch-widget holder that declares the title, state, state-text and progress-text views
 * shared by its subclasses. BaseSwitchWidgetViewHolder_ViewBinding fills these from the layout,
 * and the class implements SwitchWidget.SwitchWidgetView on top of AbstractWidgetViewHolder.
 */
package com.daldanex.app.presentation.widget;

import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;
import com.daldanex.widget.SwitchWidget;
import com.daldanex.widget.SwitchWidgetViewModel;

abstract class BaseSwitchWidgetViewHolder extends AbstractWidgetViewHolder<SwitchWidget.SwitchWidgetView, SwitchWidgetViewModel> implements SwitchWidget.SwitchWidgetView {

    @BindView(R.id.widget_switch_title_text) TextView titleTextView;
    @BindView(R.id.widget_switch_state) StateView stateView;
    @BindView(R.id.widget_switch_state_text) TextView stateTextView;
    @BindView(R.id.widget_switch_progress_text) TextView progressTextView;

    protected BaseSwitchWidgetViewHolder() { super(null, null); }
}
