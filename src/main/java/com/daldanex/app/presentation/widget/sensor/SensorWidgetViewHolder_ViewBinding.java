/*
 * Looks up the sensor holder's three views in the inflated source view and stores them in the
 * holder's fields. unbind clears them again and may be called only once.
 */
package com.daldanex.app.presentation.widget.sensor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class SensorWidgetViewHolder_ViewBinding implements Unbinder {
    private SensorWidgetViewHolder target;

    public SensorWidgetViewHolder_ViewBinding(SensorWidgetViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, so a layout that lacks
        // one of these ids fails here at binding time rather than later in bindSensorState.
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_sensor_label_text, "field 'labelTextView'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_sensor_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_sensor_state_text, "field 'stateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SensorWidgetViewHolder target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelTextView = null;
        target.stateView = null;
        target.stateTextView = null;
    }
}
