/*
 * Holds a light state given as an Integer percentage and derives binary, brightness and color from
 * it once at construction, using the base class's rules. The constructor assigns the value, then
 * pulls each derived attribute through an InitShim that runs the base rule once and caches the
 * result. After initShim is cleared, the getters read the stored fields. Equality, hash and
 * toString use only the value.
 */
package com.daldanex.model;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class LightBrightness extends LightBrightnessBase {

  // Computes the derived attributes while the constructor runs; cleared afterwards
  private transient volatile InitShim initShim = new InitShim();
  private final Integer value;
  private final SwitchState binary;
  private final Brightness brightness;
  @Nullable
  private final ColorPalette color;

  /**
   * Order matters here: the base rules read getValue(), so value is assigned before the shim
   * calls, and initShim is set to null only after all three fields are filled.
   */
  private LightBrightness(Integer value) {
    this.value = requireNonNull(value, "value");
    this.binary = initShim.getBinary();
    this.brightness = initShim.getBrightness();
    this.color = initShim.getColor();
    this.initShim = null;
  }

  @Override
  public Integer getValue() {
    return value;
  }

  @Override
  public SwitchState getBinary() {
    // Reading the volatile shim once into a local keeps the null check and the call on one
    // reference.
    InitShim shim = this.initShim;
    return shim != null ? shim.getBinary() : binary;
  }

  @Override
  public Brightness getBrightness() {
    InitShim shim = this.initShim;
    return shim != null ? shim.getBrightness() : brightness;
  }

  @Override
  @Nullable
  public ColorPalette getColor() {
    InitShim shim = this.initShim;
    return shim != null ? shim.getColor() : color;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || other instanceof LightBrightness && sameValue((LightBrightness) other);
  }

  private boolean sameValue(LightBrightness other) {
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    // A value of 0 gives 172192 + 0 + 5381 = 177573, and a value of -1 gives 177572.
    return 172192 + value.hashCode() + 5381;
  }

  @Override
  public String toString() {
    return "LightBrightness{value=" + getValue() + '}';
  }

  /**
   * A null value throws NullPointerException naming value; negative values go on to the base
   * rules, which treat them as an unknown level.
   */
  public static LightBrightness of(Integer value) {
    return new LightBrightness(value);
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
      if (binaryBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (binaryBuildStage == 0) {
        binaryBuildStage = -1;
        binary = requireNonNull(LightBrightness.super.getBinary(), "binary");
        binaryBuildStage = 1;
      }
      return binary;
    }

    Brightness getBrightness() {
      // A stage of -1 on entry means the brightness rule re-entered itself during construction,
      // which ends in IllegalStateException rather than endless recursion.
      if (brightnessBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (brightnessBuildStage == 0) {
        brightnessBuildStage = -1;
        // Unlike color, brightness must be non-null, so a null from the base rule throws
        // NullPointerException naming brightness.
        brightness = requireNonNull(LightBrightness.super.getBrightness(), "brightness");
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
        color = LightBrightness.super.getColor();
        colorBuildStage = 1;
      }
      return color;
    }

    /**
     * Collects the names of all attributes still at stage -1 for the cycle message.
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
      return "Cannot build LightBrightness, attribute initializers form cycle" + attributes;
    }

  }

}
