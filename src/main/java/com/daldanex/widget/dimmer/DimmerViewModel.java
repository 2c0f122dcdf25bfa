/*
 * Immutable dimmer display state of label, slider position and caption, created only through its
 * builder. The builder rejects a null label or caption and refuses to build until all three values
 * have been set. Equality and hashing cover all three fields, so two models built from the same
 * values compare equal.
 */
package com.daldanex.widget.dimmer;

import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class DimmerViewModel extends DimmerViewModelBase {

  private final Translatable label;
  private final int position;
  private final Translatable caption;

  private DimmerViewModel(Builder builder) {
    label = builder.label;
    position = builder.position;
    caption = builder.caption;
  }

  public Translatable getLabel() {
    return label;
  }

  public int getPosition() {
    return position;
  }

  public Translatable getCaption() {
    return caption;
  }

  /**
   * The same instance returns true at once; null or any other type is unequal.
   */
  @Override public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DimmerViewModel && equalTo((DimmerViewModel) another);
  }

  private boolean equalTo(DimmerViewModel another) {
    return label.equals(another.label) && position == another.position && caption.equals(another.caption);
  }

  /**
   * Each step computes h = 33*h + fieldHash, since h plus h shifted left by five is 33*h, and int
   * overflow simply wraps. Example: the first step gives 5381*33 + label hash.
   */
  @Override public int hashCode() {
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + position;
    h += (h << 5) + caption.hashCode();
    return h;
  }

  @Override public String toString() {
    return "DimmerWidgetViewModel{label=" + label + ", position=" + position + ", caption=" + caption + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Throws NullPointerException whose message is the attribute name.
   */
  private static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  /**
   * initBits uses bit 1 for label, 2 for position and 4 for caption. Each setter clears its bit,
   * and calling a setter again only overwrites the value.
   */
  @NotThreadSafe
  static final class Builder {

    @Nullable
    private Translatable label;
    private int position;
    @Nullable
    private Translatable caption;
    // One bit per required attribute that has not been set yet
    private long initBits = 7L;

    private Builder() {}

    public final Builder setLabel(Translatable label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~1L;
      return this;
    }

    public final Builder setPosition(int position) {
      this.position = position;
      initBits &= ~2L;
      return this;
    }

    public final Builder setCaption(Translatable caption) {
      this.caption = requireNonNull(caption, "caption");
      initBits &= ~4L;
      return this;
    }

    /**
     * Builds only when no bit remains; e.g. after only setLabel and setCaption, initBits is 2 and
     * the message lists [position].
     */
    public DimmerViewModel build() {
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new DimmerViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("label");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("position");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("caption");
      }
      return "Cannot build DimmerWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
