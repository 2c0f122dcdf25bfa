/*
 * Turns a widget's configuration into a weather view model. Style, title and condition are read
 * directly, while the temperature and each element are formatted as text through the number
 * formatter and the unit hint provider. A missing number becomes the unknown-state label.
 */
package com.daldanex.widget;

import com.daldanex.config3.Widget;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.CustomText;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Unit;
import com.daldanex.model.WeatherElements;
import com.daldanex.model.WeatherElementType;
import com.daldanex.model.WidgetProperties;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public final class WeatherWidgetMapper extends WidgetMapper {
  private final NumberFormatter numberFormatter;
  private final WidgetLabelProvider unitFormatter;

  public WeatherWidgetMapper(
      PageNamer resources,
      NumberFormatter numberFormatter,
      WidgetLabelProvider unitFormatter
  ) {
    super(resources);

    this.numberFormatter = numberFormatter;
    this.unitFormatter = unitFormatter;
  }

  @Override
  public WeatherWidgetViewModel createViewModel(Widget source) {
    // A null style, title or condition makes the builder throw NullPointerException naming it; an
    // empty element list gives a model with no elements.
    return WeatherWidgetViewModel.builder()
        .style(source.getValue(WidgetProperties.weatherStyle))
        .title(source.getValue(WidgetProperties.weatherLabel))
        .condition(source.getValue(WidgetProperties.weatherCondition))
        .temperature(formatTemperature(source.getValue(WidgetProperties.weatherTemperature)))
        .replaceElements(toElementModels(source.getValues(WidgetProperties.weatherElements)))
        .build();
  }

  private List<WeatherElementViewModel> toElementModels(List<WeatherElements> elements) {
    List<WeatherElementViewModel> models = new ArrayList<>();
    for (WeatherElements element : elements) {
      WeatherElementType metric = element.getType();

      // The element's type supplies the format string and precision, and the element supplies the
      // value and unit.
      WeatherElementViewModel model = WeatherElementViewModel.builder()
          .text(formatValue(metric.getFormat(), element.getValue(), metric.getPrecision(), element.getUnit()))
          .icon(element.getIcon())
          .extra(element.getExtra())
          .build();
      models.add(model);
    }
    return models;
  }

  private Translatable formatTemperature(@Nullable Number value) {
    // Temperature always uses zero decimals and the degree unit, with the unit hint directly after
    // the number.
    return formatValue("%s%s", value, 0, Unit.DEGREE);
  }

  private Translatable formatValue(String format, @Nullable Number value, int precision, Unit unit) {
    if (value == null) {
      return PropertyLabel.STATE_UNKNOWN;
    }

    // The format gets two arguments, the number text and the unit hint; a format with more
    // conversions throws MissingFormatArgumentException.
    return CustomText.of(String.format(format, numberFormatter.formatNumber(value, precision), unitFormatter.hintOf(unit)));
  }
}
