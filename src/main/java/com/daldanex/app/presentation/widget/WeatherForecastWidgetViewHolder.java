/*
 * Shows a weather forecast widget whose layout depends on widget size and style, and fills
 * whichever views that layout contains. Because layouts carry different subsets of views, every
 * update checks each view for null, and it rewrites only values reported as changed. Element slots
 * are filled in order from the model's elements, and slots beyond them get an unknown-state label
 * and error icon.
 */
package com.daldanex.app.presentation.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.daldanex.app.presentation.component.WeatherElementView;
import com.daldanex.beta.R;
import com.daldanex.model.CompassPoint;
import com.daldanex.model.Icon;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WeatherStyle;
import com.daldanex.widget.WeatherElementViewModel;
import com.daldanex.widget.WeatherWidget;
import com.daldanex.widget.WeatherWidgetViewModel;

import java.util.List;

/**
 * Holder for weather widget.
 */
public final class WeatherForecastWidgetViewHolder extends AbstractWidgetViewHolder<WeatherWidget.WeatherWidgetView, WeatherWidgetViewModel>
        implements WeatherWidget.WeatherWidgetView {

    @BindView(R.id.widget_title_text)
    TextView titleTextView;
    @BindView(R.id.widget_weather_temperature_text)
    TextView temperatureTextView;
    @BindView(R.id.widget_weather_condition_image)
    ImageView conditionImageView;
    @BindView(R.id.widget_weather_condition_text)
    TextView conditionTextView;
    @BindView(R.id.widget_weather_element1)
    WeatherElementView element1View;
    @BindView(R.id.widget_weather_element2)
    WeatherElementView element2View;
    @BindView(R.id.widget_weather_element3)
    WeatherElementView element3View;
    /**
     * All six slots, in order. The first three are also bound to element1View to element3View.
     */
    @BindViews({R.id.widget_weather_element1, R.id.widget_weather_element2, R.id.widget_weather_element3,
            R.id.widget_weather_element4, R.id.widget_weather_element5, R.id.widget_weather_element6})
    List<WeatherElementView> elementViews;

    public WeatherForecastWidgetViewHolder(WeatherWidget presenter, WidgetContext context) {
        super(presenter, context);
    }

    @Override
    public void showWeather(WeatherWidgetViewModel viewModel) {
        // Delegates to render, which drives the content callbacks below.
        render(viewModel);
    }

    @Override
    protected int getLayoutId(WeatherWidgetViewModel model) {
        // Width above 1 with SIMPLE style gives simple 2x1. Any other style gives 2x1 when the
        // height is 1, otherwise 2x2. A width of 1 or less gives simple 1x1 whatever the style or
        // height. For example, width 2, height 2 and a non-SIMPLE style gives widget_weather_2x2.
        if (getWidth() > 1) {
            if (model.getStyle() == WeatherStyle.SIMPLE)
                return R.layout.widget_weather_simple_2x1;
            else return getHeight() == 1 ? R.layout.widget_weather_2x1 :
                    R.layout.widget_weather_2x2;
        } else return R.layout.widget_weather_simple_1x1;
    }

    @Override
    protected void onContentUpdated(ViewGroup container, WeatherWidgetViewModel model) {
        // The title view may be absent from the chosen layout, so it is checked for null before
        // the change check.
        if (titleTextView != null && hasChanged(WeatherWidgetViewModel::getTitle))
            titleTextView.setText(resolveText(model.getTitle()));

        // The condition's icon and scale feed two separate views, and each is written only if
        // present in this layout.
        if (hasChanged(WeatherWidgetViewModel::getCondition)) {
            if (conditionImageView != null)
                conditionImageView.setImageResource(resolveColor(model.getCondition().getIcon()));
            if (conditionTextView != null)
                conditionTextView.setText(resolveText(model.getCondition().getScale()));
        }

        if (temperatureTextView != null && hasChanged(WeatherWidgetViewModel::getTemperature))
            temperatureTextView.setText(resolveText(model.getTemperature()));

        // With three elements and six slots, slots 0 to 2 are bound and slots 3 to 5 get the
        // placeholder. With more elements than slots, the extra elements are not shown.
        if (elementViews != null && hasChanged(WeatherWidgetViewModel::getElements)) {
            var elements = model.getElements();
            for (int i = 0; i < elementViews.size(); i++) {
                var elementView = elementViews.get(i);
                if (elements.size() > i) bindElement(elements.get(i), elementView);
                else bindEmptyElement(elementView);
            }
        }
    }

    private void bindElement(WeatherElementViewModel elementModel, WeatherElementView elementView) {
        elementView.setText(resolveText(elementModel.getText()));
        elementView.setImage(loadStatusDrawable(elementModel.getIcon(),
                resolveAttrColor(R.attr.iconColorSecondary)));
        // The direction is set only when the extra value is a CompassPoint; otherwise the view
        // keeps whatever direction it had.
        if (elementModel.getExtra() instanceof CompassPoint)
            elementView.setDirection((CompassPoint) elementModel.getExtra());
    }

    private void bindEmptyElement(WeatherElementView elementView) {
        // Marks a slot with no matching element using the unknown-state label and the error icon.
        elementView.setText(resolveText(PropertyLabel.STATE_UNKNOWN));
        elementView.setImage(resolveColor(Icon.ERROR));
    }

}
