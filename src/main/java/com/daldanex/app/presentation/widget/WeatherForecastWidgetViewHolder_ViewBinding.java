/*
 * Binds the weather widget's views into WeatherForecastWidgetViewHolder. Every lookup is optional
 * because each weather layout contains only some of these ids. Views that are absent are stored as
 * null, which is why the holder checks each one before writing. unbind nulls all these fields and
 * may run only once.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.WeatherElementView;
import com.daldanex.beta.R;

/**
 * Binding for {@link WeatherForecastWidgetViewHolder}
 */
public final class WeatherForecastWidgetViewHolder_ViewBinding implements Unbinder {
    private WeatherForecastWidgetViewHolder target;

    public WeatherForecastWidgetViewHolder_ViewBinding(WeatherForecastWidgetViewHolder target, View source) {
        this.target = target;

        // Optional lookups give null when the id is missing instead of throwing.
        target.titleTextView = Utils.findOptionalViewAsType(source, R.id.widget_title_text, "field 'titleTextView'", TextView.class);
        target.temperatureTextView = Utils.findOptionalViewAsType(source, R.id.widget_weather_temperature_text, "field 'temperatureTextView'", TextView.class);
        target.conditionImageView = Utils.findOptionalViewAsType(source, R.id.widget_weather_condition_image, "field 'conditionImageView'", ImageView.class);
        target.conditionTextView = Utils.findOptionalViewAsType(source, R.id.widget_weather_condition_text, "field 'conditionTextView'", TextView.class);
        target.element1View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element1, "field 'element1View'", WeatherElementView.class);
        target.element2View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element2, "field 'element2View'", WeatherElementView.class);
        target.element3View = Utils.findOptionalViewAsType(source, R.id.widget_weather_element3, "field 'element3View'", WeatherElementView.class);
        // The first three list entries come from the same ids as element1View to element3View, so
        // both refer to the same views.
        target.elementViews = Utils.listOf(
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element1, "field 'elementViews'", WeatherElementView.class),
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element2, "field 'elementViews'", WeatherElementView.class),
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element3, "field 'elementViews'", WeatherElementView.class),
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element4, "field 'elementViews'", WeatherElementView.class),
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element5, "field 'elementViews'", WeatherElementView.class),
                Utils.findOptionalViewAsType(source, R.id.widget_weather_element6, "field 'elementViews'", WeatherElementView.class));
    }

    @Override
    public void unbind() {
        WeatherForecastWidgetViewHolder target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.temperatureTextView = null;
        target.conditionImageView = null;
        target.conditionTextView = null;
        target.element1View = null;
        target.element2View = null;
        target.element3View = null;
        target.elementViews = null;
    }
}
