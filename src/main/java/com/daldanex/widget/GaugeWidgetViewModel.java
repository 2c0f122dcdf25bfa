package com.daldanex.widget;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;
import com.daldanex.model.Unit;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Gauge view-model.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class GaugeWidgetViewModel extends GaugeWidgetViewModelBase {
  /**
   * Every field except valueText is required and non-null once built. valueText may be null.
   */
  private final Translatable title;
  private final Icon icon;
  /**
   * The numbers are kept exactly as given, including NaN and infinities. No ordering between
   * valueMin, value and valueMax is enforced here.
   */
  private final double value;
  private final double valueMin;
  private final double valueMax;
  private final @Nullable Translatable valueText;
  private final Unit unit;

  private GaugeWidgetViewModel(GaugeWidgetViewModel.Builder builder) {
    this.title = builder.title;
    this.icon = builder.icon;
    this.value = builder.value;
    this.valueMin = builder.valueMin;
    this.valueMax = builder.valueMax;
    this.valueText = builder.valueText;
    this.unit = builder.unit;
  }

  /**
   * Value title.
   * @return Value label.
   */
  public Translatable title() {
    return title;
  }

  /**
   * Value icon.
   * @return Icon resource.
   */
  public Icon icon() {
    return icon;
  }

  /**
   * Value number.
   * @return Floating point number.
   */
  public double value() {
    return value;
  }

  /**
   * Value minimum.
   * @return Minimum bound.
   */
  public double valueMin() {
    return valueMin;
  }

  /**
   * Value maximum.
   * @return Maximum bound.
   */
  public double valueMax() {
    return valueMax;
  }

  /**
   * Value label.
   * @return Text of the value.
   */
  public @Nullable Translatable valueText() {
    return valueText;
  }

  /**
   * Value unit.
   * @return Displayed unit.
   */
  public Unit unit() {
    return unit;
  }

  /**
   * This instance is equal to all instances of {@code GaugeWidgetViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof GaugeWidgetViewModel
        && equalTo((GaugeWidgetViewModel) another);
  }

  private boolean equalTo(GaugeWidgetViewModel another) {
    // Doubles are compared by bit pattern, so NaN equals NaN and 0.0 differs from -0.0. This
    // matches Double.hashCode, which keeps equals and hashCode consistent.
    return title.equals(another.title)
        && icon.equals(another.icon)
        && Double.doubleToLongBits(value) == Double.doubleToLongBits(another.value)
        && Double.doubleToLongBits(valueMin) == Double.doubleToLongBits(another.valueMin)
        && Double.doubleToLongBits(valueMax) == Double.doubleToLongBits(another.valueMax)
        && equalsNullable(valueText, another.valueText)
        && unit.equals(another.unit);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code icon}, {@code value}, {@code valueMin}, {@code valueMax}, {@code valueText}, {@code unit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part over the seven fields in declaration order. Reordering
    // these lines changes the hash values.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + icon.hashCode();
    // Double.hashCode folds the 64 bits into an int. 0.0 hashes to 0, while -0.0 hashes to
    // -2147483648.
    h += (h << 5) + Double.hashCode(value);
    h += (h << 5) + Double.hashCode(valueMin);
    h += (h << 5) + Double.hashCode(valueMax);
    // A null valueText adds 0, matching equalsNullable treating two nulls as equal.
    h += (h << 5) + hashOrZero(valueText);
    h += (h << 5) + unit.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GaugeWidgetViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GaugeWidgetViewModel{"
        + "title=" + title
        + ", icon=" + icon
        + ", value=" + value
        + ", valueMin=" + valueMin
        + ", valueMax=" + valueMax
        + ", valueText=" + valueText
        + ", unit=" + unit
        + "}";
  }

  /**
   * Creates a builder for {@link GaugeWidgetViewModel GaugeWidgetViewModel}.
   * @return A new GaugeWidgetViewModel builder
   */
  public static GaugeWidgetViewModel.Builder builder() {
    return new GaugeWidgetViewModel.Builder();
  }

  private static <T> T requireNonNull(@Nullable T instance, String name) {
    if (instance == null) {
      throw new NullPointerException(name);
    }
    return instance;
  }

  private static int hashOrZero(@Nullable Object object) {
    return object != null ? object.hashCode() : 0;
  }

  private static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Builds instances of type {@link GaugeWidgetViewModel GaugeWidgetViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    private @Nullable Translatable title;
    private @Nullable Icon icon;
    private double value;
    private double valueMin;
    private double valueMax;
    private @Nullable Translatable valueText;
    private @Nullable Unit unit;
    /**
     * 0x3f holds six bits: 0x1 title, 0x2 icon, 0x4 value, 0x8 valueMin, 0x10 valueMax and 0x20
     * unit. valueText is optional and has no bit.
     */
    private long initBits = 0x3f;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder title(Translatable title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder icon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~0x2L;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder value(double value) {
      // Passing 0 still clears the bit. Leaving value unset fails build() even though the field
      // already holds 0.
      this.value = value;
      initBits &= ~0x4L;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#valueMin() valueMin} attribute.
     * @param valueMin The value for valueMin 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder valueMin(double valueMin) {
      this.valueMin = valueMin;
      initBits &= ~0x8L;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#valueMax() valueMax} attribute.
     * @param valueMax The value for valueMax 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder valueMax(double valueMax) {
      this.valueMax = valueMax;
      initBits &= ~0x10L;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#valueText() valueText} attribute.
     * @param valueText The value for valueText 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder valueText(@Nullable Translatable valueText) {
      // This does not touch initBits. A null value is accepted and replaces any earlier value.
      this.valueText = valueText;
      return this;
    }

    /**
     * Initializes the value for the {@link GaugeWidgetViewModel#unit() unit} attribute.
     * @param unit The value for unit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GaugeWidgetViewModel.Builder unit(Unit unit) {
      this.unit = requireNonNull(unit, "unit");
      initBits &= ~0x20L;
      return this;
    }

    /**
     * Builds a new {@link GaugeWidgetViewModel GaugeWidgetViewModel}.
     * @return An immutable instance of GaugeWidgetViewModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public GaugeWidgetViewModel build() {
      // If only title and unit were set, 0x1e remains, reported as "[icon, value, valueMin,
      // valueMax]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new GaugeWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1L) != 0) attributes.add("title");
      if ((initBits & 0x2L) != 0) attributes.add("icon");
      if ((initBits & 0x4L) != 0) attributes.add("value");
      if ((initBits & 0x8L) != 0) attributes.add("valueMin");
      if ((initBits & 0x10L) != 0) attributes.add("valueMax");
      if ((initBits & 0x20L) != 0) attributes.add("unit");
      return "Cannot build GaugeWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
