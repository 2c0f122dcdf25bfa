/*
 * Derives a color light's attributes from its ColorPalette: on/off and brightness come from the
 * palette's brightness, the color is the palette itself, and equality compares the palettes' hue,
 * saturation and brightness.
 */
package com.daldanex.model;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class LightColorBase implements LightState {

  @Value.Derived
  @Value.Auxiliary
  @Override
  public SwitchState getBinary() {
    // A palette brightness of 70 gives ON, 0 gives OFF and a negative one gives UNKNOWN.
    return getValue().getBrightness() >= 0
        ? (getValue().getBrightness() > 0 ? SwitchState.ON : SwitchState.OFF)
        : SwitchState.UNKNOWN;
  }

  @Nonnull
  @Value.Derived
  @Value.Auxiliary
  @Override
  public Brightness getBrightness() {
    return Brightness.of(getValue().getBrightness());
  }

  @Nonnull
  @Value.Derived
  @Value.Auxiliary
  @Override
  public ColorPalette getColor() {
    return getValue();
  }

  abstract ColorPalette getValue();

  @Override
  public boolean equals(@Nullable Object other) {
    // Only LightColor instances can be equal here; any other LightState never matches.
    return this == other || other instanceof LightColor && sameColor(getValue(), ((LightColor) other).getValue());
  }

  private static boolean sameColor(ColorPalette color, ColorPalette another) {
    return color.getHue() == another.getHue()
        && color.getSaturation() == another.getSaturation()
        && color.getBrightness() == another.getBrightness();
  }

}
