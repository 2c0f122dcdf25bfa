/*
 * Holds one weather element for display: a required text and icon plus an optional extra object,
 * all fixed once built. The nested builder collects the values and tracks in a bit mask which
 * required ones are still missing, and build refuses to create the model until both are set.
 * Equality and hashing cover all three fields, and a null extra is equal only to another null.
 */
package com.daldanex.widget;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class WeatherElementViewModel extends WeatherElementBase {
  private final Translatable text;
  private final Icon icon;
  @Nullable
  private final Object extra;

  private WeatherElementViewModel(WeatherElementViewModel.Builder builder) {
    text = builder.text;
    icon = builder.icon;
    extra = builder.extra;
  }

  public Translatable getText() {
    return text;
  }

  public Icon getIcon() {
    return icon;
  }

  @Nullable
  public Object getExtra() {
    return extra;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof WeatherElementViewModel && equalTo((WeatherElementViewModel) another);
  }

  private boolean equalTo(WeatherElementViewModel another) {
    return text.equals(another.text) && icon.equals(another.icon) && objectsEqual(extra, another.extra);
  }

  @Override
  public int hashCode() {
    // Each step computes h * 33 plus a field hash, starting from 5381, so field order changes the
    // result; with all three hashes 0 the result is 5381 * 33^3 = 193376997.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + hashOf(extra);
    return h;
  }

  @Override
  public String toString() {
    return "WeatherElementViewModel{text=" + text + ", icon=" + icon + ", extra=" + extra + "}";
  }

  public static WeatherElementViewModel.Builder builder() {
    return new WeatherElementViewModel.Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  private static int hashOf(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  private static boolean objectsEqual(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private Translatable text;
    @Nullable
    private Icon icon;
    @Nullable
    private Object extra;
    // Bit mask of required attributes that are not set yet
    private long initBits = 3L;

    private Builder() {
    }

    public final WeatherElementViewModel.Builder text(Translatable text) {
      // A null text throws NullPointerException named text before its bit is cleared, so the
      // builder stays incomplete.
      this.text = requireNonNull(text, "text");
      initBits &= ~1L;
      return this;
    }

    public final WeatherElementViewModel.Builder icon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~2L;
      return this;
    }

    public final WeatherElementViewModel.Builder extra(@Nullable Object extra) {
      // Extra is optional, may be null and has no bit in initBits.
      this.extra = extra;
      return this;
    }

    public WeatherElementViewModel build() {
      // initBits starts at 3, with bit 1 for text and bit 2 for icon, and each setter clears its
      // bit; after only text(...) it is 2, so this throws with a message listing [icon].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new WeatherElementViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("text");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("icon");
      }
      return "Cannot build WeatherElementViewModel, some of required attributes are not set " + attributes;
    }
  }
}
