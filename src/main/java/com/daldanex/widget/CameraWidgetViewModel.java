package com.daldanex.widget;

import com.daldanex.model.Image;
import com.daldanex.model.ScaleMode;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Widget model displaying Camera.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class CameraWidgetViewModel extends CameraWidgetViewModelBase {
  /**
   * label and snapshot may be null. scaling and rotation are always set, because build() refuses
   * to run until both setters have been called.
   */
  private final @Nullable Translatable label;
  private final @Nullable Image snapshot;
  private final ScaleMode scaling;
  private final int rotation;

  /**
   * Each field is read once from the builder, so later builder calls do not change an instance
   * that was already built.
   */
  private CameraWidgetViewModel(CameraWidgetViewModel.Builder builder) {
    this.label = builder.label;
    this.snapshot = builder.snapshot;
    this.scaling = builder.scaling;
    this.rotation = builder.rotation;
  }

  /**
   * Camera name.
   * @return Title translatable string.
   */
  public @Nullable Translatable label() {
    return label;
  }

  /**
   * Camera snapshot.
   * @return Data image.
   */
  public @Nullable Image snapshot() {
    return snapshot;
  }

  /**
   * Camera scaling.
   * @return Scaling mode.
   */
  public ScaleMode scaling() {
    return scaling;
  }

  /**
   * Camera rotation.
   * @return Rotation value.
   */
  public int rotation() {
    return rotation;
  }

  /**
   * This instance is equal to all instances of {@code CameraWidgetViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity check is a shortcut. Otherwise only another CameraWidgetViewModel can be equal,
    // so other widget models never match.
    if (this == another) return true;
    return another instanceof CameraWidgetViewModel
        && equalTo((CameraWidgetViewModel) another);
  }

  private boolean equalTo(CameraWidgetViewModel another) {
    // The nullable fields go through equalsNullable, so two nulls count as equal. scaling is never
    // null after build, so calling equals on it directly is fine.
    return equalsNullable(label, another.label)
        && equalsNullable(snapshot, another.snapshot)
        && scaling.equals(another.scaling)
        && rotation == another.rotation;
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code snapshot}, {@code scaling}, {@code rotation}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part, and int overflow wraps silently. For example, 5381
    // with a zero part becomes 5381 + 5381 * 32 = 177573.
    int h = 5381;
    h += (h << 5) + hashOrZero(label);
    h += (h << 5) + hashOrZero(snapshot);
    h += (h << 5) + scaling.hashCode();
    h += (h << 5) + rotation;
    return h;
  }

  /**
   * Prints the immutable value {@code CameraWidgetViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CameraWidgetViewModel{"
        + "label=" + label
        + ", snapshot=" + snapshot
        + ", scaling=" + scaling
        + ", rotation=" + rotation
        + "}";
  }

  /**
   * Creates a builder for {@link CameraWidgetViewModel CameraWidgetViewModel}.
   * @return A new CameraWidgetViewModel builder
   */
  public static CameraWidgetViewModel.Builder builder() {
    return new CameraWidgetViewModel.Builder();
  }

  /**
   * The exception message is the attribute name, so a failed setter reports which attribute was
   * null.
   */
  private static <T> T requireNonNull(@Nullable T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  /**
   * A null field adds 0 to the hash, which matches equalsNullable treating two nulls as equal.
   */
  private static int hashOrZero(@Nullable Object object) {
    return object != null ? object.hashCode() : 0;
  }

  private static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Builds instances of type {@link CameraWidgetViewModel CameraWidgetViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    private @Nullable Translatable label;
    private @Nullable Image snapshot;
    private @Nullable ScaleMode scaling;
    private int rotation;
    /**
     * Bit 0x1 tracks scaling and 0x2 tracks rotation. Each setter clears its bit, and build()
     * needs all bits cleared. label and snapshot have no bit and may stay null.
     */
    private long initBits = 0x3;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link CameraWidgetViewModel#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CameraWidgetViewModel.Builder label(@Nullable Translatable label) {
      // This accepts null, may be called repeatedly, and the last value wins.
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link CameraWidgetViewModel#snapshot() snapshot} attribute.
     * @param snapshot The value for snapshot 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CameraWidgetViewModel.Builder snapshot(@Nullable Image snapshot) {
      this.snapshot = snapshot;
      return this;
    }

    /**
     * Initializes the value for the {@link CameraWidgetViewModel#scaling() scaling} attribute.
     * @param scaling The value for scaling 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CameraWidgetViewModel.Builder scaling(ScaleMode scaling) {
      // A null value throws NullPointerException("scaling") here, before the bit is cleared, so
      // build() still reports scaling as missing.
      this.scaling = requireNonNull(scaling, "scaling");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link CameraWidgetViewModel#rotation() rotation} attribute.
     * @param rotation The value for rotation 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CameraWidgetViewModel.Builder rotation(int rotation) {
      // rotation must be set explicitly, even to 0. The int default alone leaves bit 0x2 set.
      this.rotation = rotation;
      initBits &= ~0x2L;
      return this;
    }

    /**
     * Builds a new {@link CameraWidgetViewModel CameraWidgetViewModel}.
     * @return An immutable instance of CameraWidgetViewModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public CameraWidgetViewModel build() {
      // Any remaining bit means a required setter was never called. The builder can build again,
      // and each call returns a new instance.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new CameraWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in bit order. With neither attribute set, the list is "[scaling,
      // rotation]".
      if ((initBits & 0x1L) != 0) attributes.add("scaling");
      if ((initBits & 0x2L) != 0) attributes.add("rotation");
      return "Cannot build CameraWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
