/*
 * Defines the derived attributes for a light that only knows on and off: binary mirrors the value,
 * brightness and color are always null, and unknown() wraps SwitchState.UNKNOWN.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class LightBinaryStateBase implements LightState {

  @Nullable
  @Value.Derived
  @Value.Auxiliary
  @Override
  public Brightness getBrightness() {
    return null;
  }

  @Nullable
  @Value.Derived
  @Value.Auxiliary
  @Override
  public ColorPalette getColor() {
    return null;
  }

  @Value.Derived
  @Value.Auxiliary
  @Override
  public SwitchState getBinary() {
    return getValue();
  }

  abstract SwitchState getValue();

  public static LightBinaryState unknown() {
    return LightBinaryState.of(SwitchState.UNKNOWN);
  }

}
