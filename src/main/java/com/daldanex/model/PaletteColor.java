/*
 * Defines fixed palette colors, each with a translatable label, an integer code and hue,
 * saturation and brightness values.
 */
package com.daldanex.model;

/** Standard palette colors with predefined labels and color values. */
public enum PaletteColor implements ColorPalette {

  /**
   * BASE and CUSTOM carry code -1 and all-zero color values; the others use codes 1 through 9,
   * each once.
   */
  BASE("Base", -1, 0, 0, 0),
  BLACK("Black",  9, 0, 0, 0),
  BLUE("Blue", 8, 195, 100, 100),
  BROWN("Brown", 4, 25, 86, 55),
  CUSTOM("Custom", -1, 0, 0, 0),
  GREEN("Green", 7, 120, 100, 50),
  LIGHT("Light", 1, 0, 0, 100),
  ORANGE("Orange", 5, 39, 100, 100),
  RED("Red", 3, 0, 100, 100),
  VIOLET("Violet", 2, 300, 45, 93),
  YELLOW("Yellow", 6, 60, 100, 100);

  private final Translatable label;
  private final int code;
  private final int hue;
  private final int saturation;
  private final int brightness;

  /**
   * Each label string is wrapped with CustomText.of when the constant is created.
   */
  PaletteColor(String label, int code, int hue, int saturation, int brightness) {
    this.label = CustomText.of(label);
    this.code = code;
    this.hue = hue;
    this.saturation = saturation;
    this.brightness = brightness;
  }

  @Override
  public Translatable getScale() {
    return label;
  }

  public int getCode() {
    return code;
  }

  @Override
  public int getHue() {
    return hue;
  }

  @Override
  public int getSaturation() {
    return saturation;
  }

  @Override
  public int getBrightness() {
    return brightness;
  }

  /**
   * Every constant, BASE itself included, reports BASE as its base.
   */
  @Override
  public PaletteColor getBase() {
    return BASE;
  }
}
