package com.daldanex.model;

/** A color defined by hue, saturation and brightness. */
public interface ColorPalette extends ScaleProvider {

  /**
   * The PaletteColor constants use hue values up to 300 and saturation and brightness up to 100.
   */
  int getHue();

  int getSaturation();

  int getBrightness();

  PaletteColor getBase();
}
