/*
 * Maps a configured Widget to a RoomWidgetViewModel by reading the room label, photo and element
 * list properties. Each RoomElement becomes a RoomElementViewModel carrying its icon, a caption,
 * an activated flag and its actionable flag. Only humidity and temperature elements get a caption.
 * The caption and the activated flag are both derived from the element's state, which readValue
 * runs through the ValueConverterRegistry. A missing state or a failed conversion is treated as no
 * value, which gives STATE_UNKNOWN or inactive.
 */
package com.daldanex.roomwidget;

import com.daldanex.common.Log;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.CustomText;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.RoomElement;
import com.daldanex.model.SwitchState;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Unit;
import com.daldanex.model.WidgetProperties;
import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public final class RoomWidgetFactory extends WidgetMapper {

  private final NumberFormatter numberFormatter;
  private final WidgetLabelProvider unitFormatter;
  private final ValueConverterRegistry valueConverter;

  public RoomWidgetFactory(
      PageNamer pageNamer,
      NumberFormatter numberFormatter,
      WidgetLabelProvider unitFormatter,
      ValueConverterRegistry valueConverter) {
    super(pageNamer);
    this.numberFormatter = numberFormatter;
    this.unitFormatter = unitFormatter;
    this.valueConverter = valueConverter;
  }

  @Override
  public WidgetModel2 createViewModel(Widget model) {
    return buildViewModel(model);
  }

  public RoomWidgetViewModel buildViewModel(Widget widget) {
    // A null label makes the builder throw, while the photo may be null; the element list is
    // copied by the builder.
    return RoomWidgetViewModel.builder()
        .label(widget.getValue(WidgetProperties.roomLabel))
        .photo(widget.getValue(WidgetProperties.roomPhotoImage))
        .elements(buildElements(widget.getValues(WidgetProperties.roomElements)))
        .build();
  }

  /**
   * Keeps the configured order; an empty input gives an empty list, and a null icon on any element
   * aborts the build.
   */
  private List<RoomElementViewModel> buildElements(final List<RoomElement> roomElements) {
    final List<RoomElementViewModel> elements = new ArrayList<>();
    for (RoomElement element : roomElements) {
      final RoomElementViewModel viewModel = RoomElementViewModel.builder()
          .icon(element.getIcon())
          .caption(elementCaption(element))
          .activated(isActive(element))
          .actionable(element.isActionable())
          .build();

      elements.add(viewModel);
    }
    return elements;
  }

  @Nullable
  private Translatable elementCaption(final RoomElement element) {
    Translatable caption = null;
    // Only HUMIDITY and TEMPERATURE yield a caption; every other listed type returns null, and an
    // unlisted type throws, failing the whole widget.
    switch (element.getType()) {
      case CONNECTION:
        break;
      case DOOR:
        break;
      case WINDOW:
        break;
      case FAN:
        break;
      case HUMIDITY:
        caption = convertValue(element, this::percentCaption);
        break;
      case LOCK:
        break;
      case MOTION:
        break;
      case WATER:
        break;
      case OCCUPANCY:
        break;
      case PRESENCE:
        break;
      case TEMPERATURE:
        caption = convertValue(element, this::degreeCaption);
        break;
      case SWITCH:
        break;
      default:
        throw new RuntimeException("Unsupported room element type: " + element.getType());
    }

    return caption;
  }

  /**
   * Only a converted value equal to SwitchState.ON counts as active; a null value, a failed
   * conversion or a value of another type all give false.
   */
  private boolean isActive(final RoomElement element) {
    final Object value = readValue(element);
    boolean isActive = false;
    if (value instanceof SwitchState) {
      isActive = value == SwitchState.ON;
    }
    return isActive;
  }


  @Nullable
  private Object readValue(final RoomElement configuration) {
    // A null state skips conversion. A converter exception is logged and mapped to null, so one
    // bad element does not abort the widget. Captioned types read their state twice, once here for
    // the caption and once for isActive, so a failing conversion may be logged twice.
    Object result = configuration.getState();
    if (result != null) {
      try {
        result = valueConverter.toValue(result, configuration.getValueType());
      } catch (Exception ex) {
        Log.fatal(ex);
        result = null;
      }
    }

    return result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  private <ValueType, ConvertedType> ConvertedType convertValue(
      final RoomElement element, final NullableMapper<ValueType, ConvertedType> converter) {
    // The cast is unchecked and erased, so the value's type is checked only when the mapper's
    // typed parameter receives it.
    return converter.apply((ValueType) readValue(element));
  }

  private Translatable percentCaption(@Nullable final Brightness value) {
    // A null Brightness passes a null number, which formatCaption turns into STATE_UNKNOWN.
    return formatCaption("%s%s", value != null ? value.getPercent() : null, 0, Unit.PERCENT);
  }

  private Translatable degreeCaption(@Nullable final TemperatureValue value) {
    return formatCaption("%s%s", value != null ? value.getValue() : null, 0, Unit.DEGREE);
  }

  /**
   * For a non-null value, "%s%s" joins the formatted number directly to the unit hint with no
   * separator. For example, a temperature of 21 yields the formatter's text for 21 followed by the
   * hint for Unit.DEGREE.
   */
  private Translatable formatCaption(
      final String format, @Nullable final Number value,
      @SuppressWarnings("SameParameterValue") final int minIntegers,
      final Unit unit) {

    Translatable caption;
    if (value == null) {
      caption = PropertyLabel.STATE_UNKNOWN;
    } else {
      caption = CustomText.of(String.format(format, numberFormatter.formatNumber(value, minIntegers), unitFormatter.hintOf(unit)));

    }
    return caption;
  }
}
