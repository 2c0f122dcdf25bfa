/*
 * Shows a sensor widget. The base holder inflates the layout that getLayoutId picks, and
 * onContentInflated then connects the state text view to the state view once. Each
 * onContentUpdated then pushes the model's label, icon, caption and activated flag into the bound
 * views. Each value is written only when hasChanged reports a change for its getter, so an update
 * with equal values touches no view.
 */
package com.daldanex.app.presentation.widget.sensor;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.b.q.sensor.SensorWidget;
import com.daldanex.b.q.sensor.SensorWidgetViewModel;

public final class SensorWidgetViewHolder
        extends AbstractWidgetViewHolder<SensorWidget.SensorWidgetView, SensorWidgetViewModel>
        implements SensorWidget.SensorWidgetView {

    @BindView(R.id.widget_sensor_label_text)
    TextView labelTextView;

    @BindView(R.id.widget_sensor_state)
    StateView stateView;

    @BindView(R.id.widget_sensor_state_text)
    TextView stateTextView;

    public SensorWidgetViewHolder(SensorWidget widget, WidgetContext widgetContext) {
        super(widget, widgetContext);
    }

    @Override
    protected void onContentInflated(ViewGroup anchor, SensorWidgetViewModel model) {
        linkStateText(anchor, model);
    }

    @Override
    protected void onContentUpdated(ViewGroup anchor, SensorWidgetViewModel model) {
        bindSensorState(anchor, model);
    }

    @Override
    protected int getLayoutId(SensorWidgetViewModel model) {
        return getSensorLayoutId(model);
    }

    /**
     * Runs on inflation, so a fresh layout has its state text view attached to the state view
     * before any caption is set through stateView.
     */
    protected void linkStateText(ViewGroup anchor, SensorWidgetViewModel model) {
        stateView.setTextView(stateTextView);
    }

    /**
     * The caption goes through stateView.setStateText rather than straight to stateTextView, and
     * relies on the link made in linkStateText.
     */
    protected void bindSensorState(ViewGroup anchor, SensorWidgetViewModel model) {
        if (hasChanged(SensorWidgetViewModel::getLabel)) {
            labelTextView.setText(resolveText(model.getLabel()));
        }
        if (hasChanged(SensorWidgetViewModel::getIcon)) {
            stateView.setStateDrawable(resolveColor(model.getIcon()));
        }
        if (hasChanged(SensorWidgetViewModel::getCaption)) {
            stateView.setStateText(resolveText(model.getCaption()));
        }
        if (hasChanged(SensorWidgetViewModel::isActivated)) {
            stateView.setActivated(model.isActivated());
        }
    }

    /**
     * Ignores the model, so every sensor uses this one layout.
     */
    protected int getSensorLayoutId(SensorWidgetViewModel model) {
        return R.layout.widget_sensor;
    }
}
