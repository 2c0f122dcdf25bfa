/*
 * Shows a thermostat widget with a target temperature, a status line, mode and fan entries, and
 * raise and lower buttons. Taps travel one way: each click handler pushes into a PublishRelay, and
 * the matching Publisher method exposes that relay as a Flowable that keeps only the latest item
 * for a slow subscriber. Model changes travel the other way: showViewModel hands the model to the
 * base render, and onContentUpdated writes each field to its view only when hasChanged reports a
 * change for that getter. All views are required by the binding, so no field here is checked for
 * null.
 */
package com.daldanex.app.presentation.widget.thermostat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.support.view.ValueTextView;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.model.FanMode;
import com.daldanex.model.ThermostatMode;
import com.daldanex.model.PropertyLabel;
import com.daldanex.thermostat.ThermostatWidget;
import com.daldanex.thermostat.ThermostatWidgetViewModel;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class ThermostatWidgetViewHolder
        extends AbstractWidgetViewHolder<ThermostatWidget.ThermostatView, ThermostatWidgetViewModel>
        implements ThermostatWidget.ThermostatView {

    @BindView(R.id.widget_thermostat_target_text)
    ValueTextView targetTextView;

    @BindView(R.id.widget_thermostat_status_text)
    TextView statusTextView;

    @BindView(R.id.widget_thermostat_raise_temperature_button)
    ImageButton raiseTemperatureButton;

    @BindView(R.id.widget_thermostat_lower_temperature_button)
    ImageButton lowerTemperatureButton;

    @BindView(R.id.widget_thermostat_mode)
    View modeView;

    @BindView(R.id.widget_thermostat_mode_text)
    TextView modeTextView;

    @BindView(R.id.widget_thermostat_mode_image)
    ImageView modeImageView;

    @BindView(R.id.widget_thermostat_fan)
    View fanView;

    @BindView(R.id.widget_thermostat_fan_text)
    TextView fanTextView;

    @BindView(R.id.widget_thermostat_fan_image)
    ImageView fanImageView;

    /**
     * The mode and fan relays carry enum values, while the raise and lower relays carry only the
     * Singleton marker.
     */
    private final PublishRelay<ThermostatMode> modeSubject = PublishRelay.create();
    private final PublishRelay<FanMode> fanSubject = PublishRelay.create();
    private final PublishRelay<Singleton> raiseSubject = PublishRelay.create();
    private final PublishRelay<Singleton> lowerSubject = PublishRelay.create();

    public ThermostatWidgetViewHolder(ThermostatWidget widget, WidgetContext widgetContext) {
        super(widget, widgetContext);
    }

    @Override
    public void showViewModel(ThermostatWidgetViewModel vm) {
        render(vm);
    }

    @Override
    protected int getLayoutId(ThermostatWidgetViewModel model) {
        // Every thermostat uses this one layout whatever the model holds, so each view bound below
        // exists for every model.
        return R.layout.widget_thermostat;
    }

    @Override
    protected void onContentUpdated(ViewGroup anchor, ThermostatWidgetViewModel model) {
        if (hasChanged(ThermostatWidgetViewModel::getTargetTemperature)) {
            // The number and its text are tracked as separate changes, so a new temperature with
            // the same text calls only setValue.
            targetTextView.setValue((float) model.getTargetTemperature());
        }
        if (hasChanged(ThermostatWidgetViewModel::getTargetText)) {
            // A null target text is passed on as null instead of going through resolveText.
            targetTextView.setValueText(model.getTargetText() != null
                    ? resolveText(model.getTargetText()) : null);
        }
        if (hasChanged(ThermostatWidgetViewModel::getState)) {
            statusTextView.setText(resolveText(model.getState()));
            // The idle state hides the status line with GONE, which gives up its space; any other
            // state shows it.
            statusTextView.setVisibility(model.getState() == PropertyLabel.THERMOSTAT_STATE_IDLE
                    ? View.GONE : View.VISIBLE);
        }
        if (hasChanged(ThermostatWidgetViewModel::getModeText)) {
            modeTextView.setText(resolveText(model.getModeText()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getModeIcon)) {
            modeImageView.setImageResource(resolveColor(model.getModeIcon()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getFanText)) {
            fanTextView.setText(resolveText(model.getFanText()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getFanIcon)) {
            fanImageView.setImageResource(resolveColor(model.getFanIcon()));
        }
    }

    @Nonnull
    @Override
    public Publisher<ThermostatMode> modeChanges() {
        return modeSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * The value pushed is always UNKNOWN; no mode is read from the view.
     */
    @OnClick(R.id.widget_thermostat_mode)
    void onModeButtonClick() {
        modeSubject.accept(ThermostatMode.UNKNOWN);
    }

    @Nonnull
    @Override
    public Publisher<FanMode> rescaleContent() {
        return fanSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Like the mode entry, this pushes a fixed FanMode.UNKNOWN.
     */
    @OnClick(R.id.widget_thermostat_fan)
    void onFanButtonClick() {
        fanSubject.accept(FanMode.UNKNOWN);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> removeContent() {
        // Carries raise-button taps, and cancelImageLoads below carries lower-button taps.
        return raiseSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @OnClick(R.id.widget_thermostat_raise_temperature_button)
    void onRaiseTemperatureButtonClick() {
        raiseSubject.accept(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> cancelImageLoads() {
        return lowerSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @OnClick(R.id.widget_thermostat_lower_temperature_button)
    void onLowerTemperatureButtonClick() {
        // Each tap is one Singleton item. With LATEST backpressure, a subscriber that lags sees
        // the last tap of a burst, not a count of the taps.
        lowerSubject.accept(Singleton.INSTANCE);
    }
}
