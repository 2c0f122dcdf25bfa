/*
 * Derives the attributes of a dimmable light from an Integer percentage, where a negative value
 * stands for an unknown level and color is always null.
 */
package com.daldanex.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class LightBrightnessBase implements LightState {

  @Override
  @Nonnull
  @Value.Derived
  @Value.Auxiliary
  public Brightness getBrightness() {
    return getValue() >= 0 ? Brightness.of(getValue()) : Brightness.unset();
  }

  @Override
  @Nullable
  @Value.Derived
  @Value.Auxiliary
  public ColorPalette getColor() {
    return null;
  }

  @Value.Derived
  @Value.Auxiliary
  @Override
  public SwitchState getBinary() {
    // A value of 50 gives ON, 0 gives OFF and -1 gives UNKNOWN.
    return getValue() >= 0
        ? (getValue() > 0 ? SwitchState.ON : SwitchState.OFF)
        : SwitchState.UNKNOWN;
  }

  /**
   * Builds a new light from the given brightness's percent.
   */
  public static LightBrightness fromBrightness(Brightness brightness) {
    return LightBrightness.of(brightness.getPercent());
  }

  abstract Integer getValue();

}
