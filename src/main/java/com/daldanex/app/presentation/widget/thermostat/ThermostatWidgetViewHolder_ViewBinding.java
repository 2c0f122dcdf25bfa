/*
 * Connects the thermostat holder to an inflated layout. It looks up each view by id, stores it in
 * the holder's field, and installs click listeners that call the holder's four click handlers.
 * Every lookup uses the required variants, which throw when an id is missing, so after the
 * constructor succeeds all fields and all four listener views are non-null. unbind reverses this
 * in one pass and may run only once.
 */
package com.daldanex.app.presentation.widget.thermostat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.ValueTextView;
import com.daldanex.beta.R;

public final class ThermostatWidgetViewHolder_ViewBinding implements Unbinder {
    private ThermostatWidgetViewHolder target;

    /**
     * These copies of the clickable views let unbind detach listeners after the holder's fields
     * are nulled. modeView and fanView here are the binding's own fields, separate from the
     * holder's fields of the same names.
     */
    private View raiseButtonView;
    private View lowerButtonView;
    private View modeView;
    private View fanView;

    public ThermostatWidgetViewHolder_ViewBinding(ThermostatWidgetViewHolder target, View source) {
        this.target = target;

        View view;
        target.targetTextView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_target_text, "field 'targetTextView'", ValueTextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_status_text, "field 'statusTextView'", TextView.class);
        // The untyped lookup returns the view once, for both the cast field and the listener.
        view = Utils.findRequiredView(source, R.id.widget_thermostat_raise_temperature_button, "field 'raiseTemperatureButton' and method 'onRaiseTemperatureButtonClick'");
        target.raiseTemperatureButton = Utils.castView(view, R.id.widget_thermostat_raise_temperature_button, "field 'raiseTemperatureButton'", ImageButton.class);
        raiseButtonView = view;
        // The debouncing listener ignores taps that arrive before it re-enables itself on the main
        // thread, and otherwise forwards to the holder's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRaiseTemperatureButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.widget_thermostat_lower_temperature_button, "field 'lowerTemperatureButton' and method 'onLowerTemperatureButtonClick'");
        target.lowerTemperatureButton = Utils.castView(view, R.id.widget_thermostat_lower_temperature_button, "field 'lowerTemperatureButton'", ImageButton.class);
        lowerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLowerTemperatureButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.widget_thermostat_mode, "field 'modeView' and method 'onModeButtonClick'");
        // The mode entry is stored as a plain View, so no cast is needed.
        target.modeView = view;
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onModeButtonClick();
            }
        });
        target.modeTextView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_mode_text, "field 'modeTextView'", TextView.class);
        target.modeImageView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_mode_image, "field 'modeImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.widget_thermostat_fan, "field 'fanView' and method 'onFanButtonClick'");
        target.fanView = view;
        fanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFanButtonClick();
            }
        });
        target.fanTextView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_fan_text, "field 'fanTextView'", TextView.class);
        target.fanImageView = Utils.findRequiredViewAsType(source, R.id.widget_thermostat_fan_image, "field 'fanImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThermostatWidgetViewHolder target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.targetTextView = null;
        target.statusTextView = null;
        target.raiseTemperatureButton = null;
        target.lowerTemperatureButton = null;
        target.modeView = null;
        target.modeTextView = null;
        target.modeImageView = null;
        target.fanView = null;
        target.fanTextView = null;
        target.fanImageView = null;

        // Unlike in the shutter binding, no null checks are needed, because the constructor could
        // finish only with all four views found. Clearing the listeners stops the views from
        // calling the unbound holder.
        raiseButtonView.setOnClickListener(null);
        raiseButtonView = null;
        lowerButtonView.setOnClickListener(null);
        lowerButtonView = null;
        modeView.setOnClickListener(null);
        modeView = null;
        fanView.setOnClickListener(null);
        fanView = null;
    }
}
