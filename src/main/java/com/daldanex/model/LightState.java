/*
 * Gives a common view of a light's state: an on/off value plus an optional brightness and an
 * optional color.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

public interface LightState {

  SwitchState getBinary();

  @Nullable
  Brightness getBrightness();

  @Nullable
  ColorPalette getColor();

}
