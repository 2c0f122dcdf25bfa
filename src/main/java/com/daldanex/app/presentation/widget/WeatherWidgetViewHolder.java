/*
 * Renders weather view models into one of four layouts, chosen from the widget's width and height
 * and the model's style. On each render it updates only the title, condition, temperature and
 * element rows whose values changed. It skips any view that the current layout lacks. The icon
 * color and the error icon are resolved on each inflation, before the first bind uses them.
 */
package com.daldanex.app.presentation.widget;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.daldanex.model.CompassPoint;
import com.daldanex.model.Icon;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WeatherCondition;
import com.daldanex.model.WeatherStyle;
import com.daldanex.app.presentation.component.WeatherElementView;
import com.daldanex.widget.WeatherElementViewModel;
import com.daldanex.widget.WeatherWidget;
import com.daldanex.widget.WeatherWidgetViewModel;
import com.daldanex.beta.R;

import java.util.List;

public final class WeatherWidgetViewHolder
    extends AbstractWidgetViewHolder<WeatherWidget.WeatherWidgetView, WeatherWidgetViewModel>
    implements WeatherWidget.WeatherWidgetView {

  /**
   * Any of these fields may be null, because the layouts differ in which views they contain and
   * every view is bound as optional.
   */
  @BindView(R.id.widget_weather_label_text) TextView labelTextView;

  @BindView(R.id.widget_weather_temperature_text) TextView temperatureTextView;

  @BindView(R.id.widget_weather_condition_image) ImageView conditionImageView;

  @BindView(R.id.widget_weather_condition_text) TextView conditionTextView;

  @BindView(R.id.widget_weather_element1) WeatherElementView element1View;

  @BindView(R.id.widget_weather_element2) WeatherElementView element2View;

  @BindView(R.id.widget_weather_element3) WeatherElementView element3View;

  @BindViews({
      R.id.widget_weather_element1,
      R.id.widget_weather_element2,
      R.id.widget_weather_element3,
      R.id.widget_weather_element4,
      R.id.widget_weather_element5,
      R.id.widget_weather_element6
  })
  List<WeatherElementView> elementViews;

  /**
   * Set in onWeatherUpdated on each inflation. onContentInflated runs before onContentUpdated, so
   * bindElement and clearElement see this value already set.
   */
  private int iconColor;
  private Drawable errorIcon;

  @Override public void showWeather(WeatherWidgetViewModel viewModel) {
    render(viewModel);
  }

  @Override protected int getLayoutId(WeatherWidgetViewModel model) {
    return resolveLayoutId(model);
  }

  @Override protected void onContentUpdated(ViewGroup root, WeatherWidgetViewModel model) {
    bindWeather(root, model);
  }

  @Override protected void onContentInflated(ViewGroup root, WeatherWidgetViewModel model) {
    onWeatherUpdated(root, model);
  }

  public WeatherWidgetViewHolder(WeatherWidget presenter, WidgetContext context) {
    super(presenter, context);
  }

  protected int resolveLayoutId(WeatherWidgetViewModel model) {
    // Example: width 2 and height 2 with a non-simple style give widget_weather_2x2, and width 3
    // with height 1 gives widget_weather_2x1. A SIMPLE style wider than 1 gives the simple 2x1
    // layout at any height, and width 1 gives simple 1x1 for every style.
    int width = getWidth();

    if (width > 1) {
      if (model.getStyle() == WeatherStyle.SIMPLE)
        return R.layout.widget_weather_simple_2x1;

      return getHeight() == 1
          ? R.layout.widget_weather_2x1
          : R.layout.widget_weather_2x2;

    } else {
      return R.layout.widget_weather_simple_1x1;
    }
  }

  protected void onWeatherUpdated(ViewGroup root, WeatherWidgetViewModel model) {
    super.onContentInflated(root, model);

    iconColor = resolveAttrColor(R.attr.iconColorSecondary);
    errorIcon = loadStatusDrawable(Icon.ERROR, iconColor);
  }

  protected void bindWeather(ViewGroup root, WeatherWidgetViewModel model) {
    if (labelTextView != null && hasChanged(WeatherWidgetViewModel::getTitle)) {
      labelTextView.setText(resolveText(model.getTitle()));
    }

    // The condition's icon and text come from one value, so a single check refreshes both.
    if (hasChanged(WeatherWidgetViewModel::getCondition)) {
      if (conditionImageView != null) {
        WeatherCondition condition = model.getCondition();
        conditionImageView.setImageResource(resolveColor(condition.getIcon()));
      }

      if (conditionTextView != null) {
        WeatherCondition condition = model.getCondition();
        conditionTextView.setText(resolveText(condition.getScale()));
      }
    }

    if (temperatureTextView != null && hasChanged(WeatherWidgetViewModel::getTemperature)) {
      temperatureTextView.setText(resolveText(model.getTemperature()));
    }

    if (elementViews != null && hasChanged(WeatherWidgetViewModel::getElements)) {
      List<WeatherElementViewModel> elements = model.getElements();

      for (int i = 0; i < elementViews.size(); i++) {
        WeatherElementView view = elementViews.get(i);

        // Views past the element count are reset. Example: six element views and four elements
        // bind views 1 to 4 and clear views 5 and 6. Elements beyond the number of views are not
        // shown.
        if (elements.size() > i) {
          bindElement(elements.get(i), view);
        } else {
          clearElement(view);
        }
      }
    }
  }

  private void bindElement(WeatherElementViewModel elementModel, WeatherElementView view) {
    view.setText(resolveText(elementModel.getText()));
    view.setImage(loadStatusDrawable(elementModel.getIcon(), iconColor));

    // Only a CompassPoint extra sets a direction; any other extra leaves the view's direction as
    // it was.
    if (elementModel.getExtra() instanceof CompassPoint) {
        view.setDirection((CompassPoint) elementModel.getExtra());
    }
  }

  private void clearElement(WeatherElementView view) {
    // Marks an empty slot with the unknown-state label and the error icon built at inflation.
    view.setText(resolveText(PropertyLabel.STATE_UNKNOWN));
    view.setImage(errorIcon);
  }
}
