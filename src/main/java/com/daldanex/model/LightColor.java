/*
 * Holds a light state given as a ColorPalette, with binary, brightness and color derived once by
 * the base class and all three required to be non-null. The constructor stores the palette, fills
 * each derived field through an InitShim that runs the base rule once and caches the result, then
 * clears the shim so the getters return the stored fields. Hash and toString use only the palette,
 * and equality comes from the base class.
 */
package com.daldanex.model;

import java.util.ArrayList;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class LightColor extends LightColorBase {

  // Computes the derived attributes while the constructor runs; cleared afterwards
  private transient volatile InitShim initShim = new InitShim();
  private final ColorPalette value;
  private final SwitchState binary;
  private final Brightness brightness;
  private final ColorPalette color;

  /**
   * The palette is assigned first because every base rule reads getValue(), and initShim must be
   * cleared last.
   */
  private LightColor(ColorPalette value) {
    this.value = requireNonNull(value, "value");
    this.binary = initShim.getBinary();
    this.brightness = initShim.getBrightness();
    this.color = initShim.getColor();
    this.initShim = null;
  }

  @Override
  public ColorPalette getValue() {
    return value;
  }

  @Override
  public SwitchState getBinary() {
    // A single read of the volatile shim keeps the null check and the call on one reference.
    InitShim shim = this.initShim;
    return shim != null ? shim.getBinary() : binary;
  }

  @Override
  public Brightness getBrightness() {
    InitShim shim = this.initShim;
    return shim != null ? shim.getBrightness() : brightness;
  }

  @Override
  public ColorPalette getColor() {
    InitShim shim = this.initShim;
    return shim != null ? shim.getColor() : color;
  }

  @Override
  public int hashCode() {
    // Adds fixed constants to the palette's hash, so a palette hash of 10 gives 177583.
    return 172192 + value.hashCode() + 5381;
  }

  @Override
  public String toString() {
    return "LightColor{value=" + getValue() + '}';
  }

  public static LightColor of(ColorPalette value) {
    return new LightColor(value);
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

  // Build stages: 0 = not computed, -1 = computing, 1 = done
  private final class InitShim {

    private SwitchState binary;
    private int binaryBuildStage;
    private Brightness brightness;
    private int brightnessBuildStage;
    private ColorPalette color;
    private int colorBuildStage;

    SwitchState getBinary() {
      // A stage of -1 means binary was asked for again while it was still being computed, which
      // throws instead of recursing.
      if (binaryBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (binaryBuildStage == 0) {
        binaryBuildStage = -1;
        binary = requireNonNull(LightColor.super.getBinary(), "binary");
        binaryBuildStage = 1;
      }
      return binary;
    }

    Brightness getBrightness() {
      if (brightnessBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (brightnessBuildStage == 0) {
        brightnessBuildStage = -1;
        // Every derived attribute of this class goes through requireNonNull, so a null from any
        // base rule stops construction with a NullPointerException naming that attribute.
        brightness = requireNonNull(LightColor.super.getBrightness(), "brightness");
        brightnessBuildStage = 1;
      }
      return brightness;
    }

    ColorPalette getColor() {
      if (colorBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (colorBuildStage == 0) {
        colorBuildStage = -1;
        color = requireNonNull(LightColor.super.getColor(), "color");
        colorBuildStage = 1;
      }
      return color;
    }

    /**
     * Names every attribute marked -1 at the moment the cycle is found.
     */
    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (binaryBuildStage == -1) {
        attributes.add("binary");
      }
      if (brightnessBuildStage == -1) {
        attributes.add("brightness");
      }
      if (colorBuildStage == -1) {
        attributes.add("color");
      }
      return "Cannot build LightColor, attribute initializers form cycle" + attributes;
    }

  }

}
