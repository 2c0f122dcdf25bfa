/*
 * Holds a light state given only as a SwitchState, with binary, brightness and color derived from
 * it by the base class and stored once. The constructor stores the value first, then asks an
 * InitShim for each derived attribute. The shim runs the base-class rule once per attribute and
 * keeps the result. After initShim is cleared, the getters return the stored fields. Equality,
 * hash and toString look only at the value.
 */
package com.daldanex.model;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class LightBinaryState extends LightBinaryStateBase {

  // Computes the derived attributes while the constructor runs; cleared afterwards
  private transient volatile InitShim initShim = new InitShim();
  private final SwitchState value;
  private final SwitchState binary;
  @Nullable
  private final Brightness brightness;
  @Nullable
  private final ColorPalette color;

  /**
   * The value must be set before the shim is asked, because the base-class getBinary reads
   * getValue(); initShim is cleared last so the getters switch to the stored fields only once all
   * three are filled.
   */
  private LightBinaryState(SwitchState value) {
    this.value = requireNonNull(value, "value");
    this.binary = initShim.getBinary();
    this.brightness = initShim.getBrightness();
    this.color = initShim.getColor();
    this.initShim = null;
  }

  @Override
  public SwitchState getValue() {
    return value;
  }

  @Override
  public SwitchState getBinary() {
    // The volatile field is read once into a local so the null test and the call use the same
    // reference: while the constructor runs the shim answers, and afterwards the stored field
    // does.
    InitShim shim = this.initShim;
    return shim != null ? shim.getBinary() : binary;
  }

  @Override
  @Nullable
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
    return this == other || other instanceof LightBinaryState && sameValue((LightBinaryState) other);
  }

  private boolean sameValue(LightBinaryState other) {
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    return 172192 + value.hashCode() + 5381;
  }

  @Override
  public String toString() {
    return "LightBinaryState{value=" + getValue() + '}';
  }

  /**
   * A null value stops in the constructor with a NullPointerException naming value.
   */
  public static LightBinaryState of(SwitchState value) {
    return new LightBinaryState(value);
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
      // A stage of -1 here means this getter was reached again while its own value was still being
      // computed, so construction stops with IllegalStateException instead of recursing.
      if (binaryBuildStage == -1) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (binaryBuildStage == 0) {
        binaryBuildStage = -1;
        // Binary must not be null, while brightness and color below keep whatever the base
        // returns, null included.
        binary = requireNonNull(LightBinaryState.super.getBinary(), "binary");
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
        brightness = LightBinaryState.super.getBrightness();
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
        color = LightBinaryState.super.getColor();
        colorBuildStage = 1;
      }
      return color;
    }

    /**
     * Lists every attribute still marked -1, for example [binary] when only that one is in
     * progress.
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
      return "Cannot build LightBinaryState, attribute initializers form cycle" + attributes;
    }

  }

}
