/*
 * Holds an immutable custom color of hue, saturation and brightness plus an optional label. The
 * base palette color and the scale label are derived once during construction from the
 * superclass's getBase and getScale through a LazyInitializer and stored in fields. The
 * initializer is then dropped, so later calls read the fields. Equality, hashing and toString use
 * only hue, saturation and brightness, so two colors that differ only in label compare equal.
 */
package com.daldanex.model;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/** A custom hue/saturation/brightness color. */
@ParametersAreNonnullByDefault
@Immutable
public final class CustomColor extends ColorValue {

  // Derived attributes
  private transient volatile LazyInitializer lazyInit = new LazyInitializer();
  private final PaletteColor palette;
  private final Translatable label;

  // Scalar value attributes
  private final int hue;
  private final int saturation;
  private final int brightness;

  // Optional value attributes
  @Nullable
  private final Translatable optionalLabel;

  /**
   * The lazyInit field initializer has already run when this body starts, and the scalar fields
   * are assigned before the derivation, so any getter it calls already returns this color's
   * values. Setting lazyInit to null afterwards switches getBase and getScale over to the stored
   * fields.
   */
  private CustomColor(int hue, int saturation, int brightness, @Nullable Translatable label) {
    this.hue = hue;
    this.saturation = saturation;
    this.brightness = brightness;
    this.optionalLabel = label;
    this.palette = lazyInit.getPalette();
    this.label = lazyInit.getLabel();
    this.lazyInit = null;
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

  @Override
  public PaletteColor getBase() {
    // Reads the volatile field once into a local, so the null check and the use see the same
    // reference.
    LazyInitializer lazyInit = this.lazyInit;
    return lazyInit != null
        ? lazyInit.getPalette()
        : palette;
  }

  @Override
  public Translatable getScale() {
    LazyInitializer lazyInit = this.lazyInit;
    return lazyInit != null
        ? lazyInit.getLabel()
        : label;
  }

  @Override
  @Nullable
  public Translatable getCustomText() {
    return optionalLabel;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof CustomColor)) return false;
    return matches((CustomColor) obj);
  }

  private boolean matches(CustomColor other) {
    return hue == other.hue
        && saturation == other.saturation
        && brightness == other.brightness;
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hue;
    h += (h << 5) + saturation;
    h += (h << 5) + brightness;
    return h;
  }

  @Override
  public String toString() {
    return "CustomColor{"
        + "hue=" + hue
        + ", saturation=" + saturation
        + ", brightness=" + brightness
        + "}";
  }

  public static CustomColor of(
      int hue, int saturation, int brightness, @Nullable Translatable label) {
    return new CustomColor(hue, saturation, brightness, label);
  }

  private static <T> T requireNonNull(T reference, String parameterName) {
    if (reference == null) {
      throw new NullPointerException(parameterName);
    } else {
      return reference;
    }
  }

  private final class LazyInitializer {
    private PaletteColor palette;
    private int paletteState;
    private Translatable label;
    private int labelState;

    /**
     * The state is 0 before computing, -1 while computing and 1 once done. A reentrant call while
     * the state is -1 means the derivation depends on itself, and it throws instead of recursing
     * without end. A null result from the superclass raises a NullPointerException naming palette.
     */
    PaletteColor getPalette() {
      if (paletteState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (paletteState == 0) {
        paletteState = -1;
        palette = requireNonNull(CustomColor.super.getBase(), "palette");
        paletteState = 1;
      }
      return palette;
    }

    Translatable getLabel() {
      if (labelState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (labelState == 0) {
        labelState = -1;
        label = requireNonNull(CustomColor.super.getScale(), "label");
        labelState = 1;
      }
      return label;
    }

    private String describeCycle() {
      ArrayList<String> attributes = new ArrayList<>();
      if (paletteState == -1) attributes.add("palette");
      if (labelState == -1) attributes.add("label");
      return "Cannot build CustomColor, attribute initializers form cycle" + attributes;
    }
  }
}
