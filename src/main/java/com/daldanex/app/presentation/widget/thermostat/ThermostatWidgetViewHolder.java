package com.daldanex.app.presentation.widget.thermostat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.c.a.c_2;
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

import org.a.b_2;

/**
 * Holder for a thermostat widget. It shows target temperature, status, mode and fan, and exposes
 * clicks on mode, fan, raise and lower as streams.
 */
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
     * Mode and fan subjects carry enum values; raise and lower carry only Singleton.INSTANCE.
     */
    private final c_2<ThermostatMode> modeSubject = c_2.a();
    private final c_2<FanMode> fanSubject = c_2.a();
    private final c_2<Singleton> raiseSubject = c_2.a();
    private final c_2<Singleton> lowerSubject = c_2.a();

    public ThermostatWidgetViewHolder(ThermostatWidget widget, WidgetContext widgetContext) {
        super(widget, widgetContext);
    }

    /**
     * One layout for every model, whatever the widget height.
     */
    @Override
    protected int getLayoutId(ThermostatWidgetViewModel model) {
        return R.layout.widget_thermostat;
    }

    @Override
    protected void bindState(ViewGroup anchor, ThermostatWidgetViewModel model) {
        if (hasChanged(ThermostatWidgetViewModel::getTargetTemperature)) {
            targetTextView.setValue((float) model.getTargetTemperature());
        }
        // A null target text is passed on as null rather than formatted, so formatString only ever
        // sees non-null values.
        if (hasChanged(ThermostatWidgetViewModel::getTargetText)) {
            targetTextView.setValueText(model.getTargetText() != null
                    ? formatString(model.getTargetText()) : null);
        }
        if (hasChanged(ThermostatWidgetViewModel::getState)) {
            statusTextView.setText(resolveText(model.getState()));
            // GONE frees the status line's space while the state is idle; any other state shows
            // it.
            statusTextView.setVisibility(model.getState() == PropertyLabel.THERMOSTAT_STATE_IDLE
                    ? View.GONE : View.VISIBLE);
        }
        if (hasChanged(ThermostatWidgetViewModel::getModeText)) {
            modeTextView.setText(formatString(model.getModeText()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getModeIcon)) {
            modeImageView.setImageResource(loadDrawable(model.getModeIcon()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getFanText)) {
            fanTextView.setText(formatString(model.getFanText()));
        }
        if (hasChanged(ThermostatWidgetViewModel::getFanIcon)) {
            fanImageView.setImageResource(loadDrawable(model.getFanIcon()));
        }
    }

    @Nonnull
    @Override
    public b_2<ThermostatMode> modeChanges() {
        return modeSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    void onModeButtonClick() {
        // Every tap emits ThermostatMode.UNKNOWN, so the stream signals the tap and carries no
        // chosen mode.
        modeSubject.b(ThermostatMode.UNKNOWN);
    }

    @Nonnull
    @Override
    public b_2<FanMode> rescaleContent() {
        return fanSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    void onFanButtonClick() {
        // Every tap emits FanMode.UNKNOWN, so the stream signals the tap, not a chosen fan mode.
        fanSubject.b(FanMode.UNKNOWN);
    }

    @Nonnull
    @Override
    public b_2<Singleton> removeContent() {
        return raiseSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    void onRaiseTemperatureButtonClick() {
        raiseSubject.b(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public b_2<Singleton> cancelImageLoads() {
        return lowerSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    void onLowerTemperatureButtonClick() {
        lowerSubject.b(Singleton.INSTANCE);
    }
}
