/*
 * Enumerates the two clock widget styles, each pairing a lowercase label, returned by toString,
 * with a translatable name returned from getScale.
 */
package com.daldanex.model;

/** Clock widget style. */
public enum ClockStyle implements ScaleProvider {

  STANDARD("standard", PropertyLabel.CLOCK_STYLE_STANDARD),
  MODERN("modern", PropertyLabel.CLOCK_STYLE_MODERN);
  
  private static final com.daldanex.common.EnumLookup<ClockStyle> lookup =
      new com.daldanex.common.EnumLookup<>(values());

  private final String label;
  private final Translatable clockStyle;

  ClockStyle(String label, Translatable clockStyle) {
    this.label = label;
    this.clockStyle = clockStyle;
  }

  /**
   * Delegates to the lookup built once from values() when the enum class is initialised.
   */
  public static ClockStyle fromLabel(String label) {
    return lookup.lookup(label);
  }

  @Override
  public Translatable getScale() {
    return clockStyle;
  }

  @Override
  public String toString() {
    return label;
  }
}
