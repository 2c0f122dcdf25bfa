/*
 * Turns a light Widget's configured properties and current LightState into a LightViewModel.
 * Position, caption and activated color are read from the state. The caption depends on the light
 * type: switch scale, brightness percentage or color scale, with off and unknown fallbacks.
 */
package com.daldanex.widget.light;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config2.PageNamer;
import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.CustomText;
import com.daldanex.model.LightState;
import com.daldanex.model.LightType;
import com.daldanex.model.SwitchState;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.functional.Function;

import java.util.Objects;

import javax.annotation.Nullable;

public final class LightViewModelFactory extends WidgetMapper {

  public LightViewModelFactory(PageNamer pageNamer) { super(pageNamer); }

  /**
   * An empty label becomes NO_LABEL. Position falls back to 0 when the state has no brightness.
   * Colors and the activated color both come from the same lightColors property, so the cached
   * index lines up with the configured order.
   */
  public LightViewModel buildViewModel(Widget widget) {
    return LightViewModel.builder()
        .setType(widget.getValue(WidgetProperties.lightType))
        .setLabel(mapOrNull(widget, WidgetProperties.lightLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
        .setIcon(widget.getValue(WidgetProperties.lightIcon))
        .setPosition(extractOr(widget, 0, LightState::getBrightness, Brightness::getPercent))
        .setColors(widget.getValues(WidgetProperties.lightColors))
        .setCaption(resolveLabel(widget))
        .setActivated(mapOrNull(widget, WidgetProperties.lightState, s -> s.getBinary() == SwitchState.ON))
        .setActivatedColor(findActivatedColor(widget))
        .build();
  }

  /**
   * Picks the caption by light type. DIMMER at 0 percent and COLOR with brightness 0 show
   * STATE_OFF, and DIMMER at 75 shows "75%". A missing sub-state gives STATE_UNKNOWN, and any
   * other type throws RuntimeException.
   */
  private Translatable resolveLabel(Widget widget) {
    LightType lightType = widget.getValue(WidgetProperties.lightType);
    switch (lightType) {
      case SWITCH:
        return extractOr(widget, PropertyLabel.STATE_UNKNOWN, LightState::getBinary, SwitchState::getScale);
      case DIMMER:
        return extractOr(widget, PropertyLabel.STATE_UNKNOWN, LightState::getBrightness, v -> v.getPercent() > 0 ? brightnessLabel(v) : PropertyLabel.STATE_OFF);
      case COLOR:
        return extractOr(widget, PropertyLabel.STATE_UNKNOWN, LightState::getColor, v -> v.getBrightness() > 0 ? v.getScale() : PropertyLabel.STATE_OFF);
      default:
        throw new RuntimeException("Unsupported light type: " + lightType);
    }
  }

  /**
   * Returns the first configured palette equal to the state's color, or null when none matches.
   */
  @Nullable private ColorPalette findActivatedColor(Widget widget) {
    LightState state = widget.getValue(WidgetProperties.lightState);
    for (ColorPalette palette : widget.getValues(WidgetProperties.lightColors)) {
      if (Objects.equals(state.getColor(), palette)) {
        return palette;
      }
    }
    return null;
  }

  /**
   * Pulls one component out of the light state and maps it only when present; a null component
   * returns def unchanged. Example: brightness 40 with Brightness::getPercent gives 40.
   */
  private <W, T> T extractOr(Widget widget, T def, ValueExtractor<W> extractor, Function<W, T> mapper) {
    W belowValue = extractor.extract(widget.getValue(WidgetProperties.lightState));
    return belowValue != null ? mapper.apply(belowValue) : def;
  }

  private Translatable brightnessLabel(Brightness brightness) {
    return CustomText.of(brightness.getPercent() + "%");
  }

  /**
   * Target type for method references reading an optional part of a LightState; null means absent.
   */
  private interface ValueExtractor<ValueType> {

    @Nullable
    ValueType extract(LightState value);
  }

    @Override public WidgetModel2 createViewModel(Widget widget) {
      return buildViewModel(widget);
    }
}
