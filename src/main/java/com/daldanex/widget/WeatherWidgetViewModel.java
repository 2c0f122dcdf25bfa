/*
 * Holds the weather widget's display data: style, title, condition, temperature text and a list of
 * element view models, fixed once built. The nested builder gathers the four required values,
 * tracking unset ones in a bit mask, and collects elements separately as an optional list that
 * starts empty. Building copies the elements into an unmodifiable list, so later builder changes
 * do not affect a model that was already built.
 */
package com.daldanex.widget;

import com.daldanex.model.Translatable;
import com.daldanex.model.WeatherCondition;
import com.daldanex.model.WeatherStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class WeatherWidgetViewModel extends WeatherWidgetBase {
  private final WeatherStyle style;
  private final Translatable title;
  private final WeatherCondition condition;
  private final Translatable temperature;
  private final List<WeatherElementViewModel> elements;

  private WeatherWidgetViewModel(WeatherWidgetViewModel.Builder builder) {
    style = builder.style;
    title = builder.title;
    condition = builder.condition;
    temperature = builder.temperature;
    // Copies the builder's list, so adding elements to the same builder after build leaves this
    // model unchanged.
    elements = createUnmodifiableList(true, builder.elements);
  }

  public WeatherStyle getStyle() {
    return style;
  }

  public Translatable getTitle() {
    return title;
  }

  public WeatherCondition getCondition() {
    return condition;
  }

  public Translatable getTemperature() {
    return temperature;
  }

  /**
   * The returned list is unmodifiable; attempts to change it throw UnsupportedOperationException.
   */
  public List<WeatherElementViewModel> getElements() {
    return elements;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof WeatherWidgetViewModel && equalTo((WeatherWidgetViewModel) another);
  }

  private boolean equalTo(WeatherWidgetViewModel another) {
    // Elements are compared in order through List.equals, so the same elements in another order
    // make the models unequal.
    return style.equals(another.style)
        && title.equals(another.title)
        && condition.equals(another.condition)
        && temperature.equals(another.temperature)
        && elements.equals(another.elements);
  }

  @Override
  public int hashCode() {
    // Each step computes h * 33 plus a field hash over the five fields in declaration order; the
    // list hash also depends on element order.
    int h = 5381;
    h += (h << 5) + style.hashCode();
    h += (h << 5) + title.hashCode();
    h += (h << 5) + condition.hashCode();
    h += (h << 5) + temperature.hashCode();
    h += (h << 5) + elements.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "WeatherWidgetViewModel{style=" + style + ", title=" + title + ", condition=" + condition
        + ", temperature=" + temperature + ", elements=" + elements + "}";
  }

  public static WeatherWidgetViewModel.Builder builder() {
    return new WeatherWidgetViewModel.Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Empty and one-element lists become the fixed Collections forms, so a single element is held
    // in a singletonList rather than in a copied ArrayList.
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        }
        if (list instanceof ArrayList) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private WeatherStyle style;
    @Nullable
    private Translatable title;
    @Nullable
    private WeatherCondition condition;
    @Nullable
    private Translatable temperature;
    // Bit mask of required attributes that are not set yet
    private long initBits = 15L;
    /**
     * Elements have no bit in initBits, which starts at 15 with bits 1, 2, 4 and 8 for style,
     * title, condition and temperature; the list starts empty, so elements are optional.
     */
    private List<WeatherElementViewModel> elements = new ArrayList<>();

    private Builder() {
    }

    public final WeatherWidgetViewModel.Builder style(WeatherStyle style) {
      this.style = requireNonNull(style, "style");
      initBits &= ~1L;
      return this;
    }

    public final WeatherWidgetViewModel.Builder title(Translatable title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~2L;
      return this;
    }

    public final WeatherWidgetViewModel.Builder condition(WeatherCondition condition) {
      this.condition = requireNonNull(condition, "condition");
      initBits &= ~4L;
      return this;
    }

    public final WeatherWidgetViewModel.Builder temperature(Translatable temperature) {
      this.temperature = requireNonNull(temperature, "temperature");
      initBits &= ~8L;
      return this;
    }

    public final WeatherWidgetViewModel.Builder replaceElements(Iterable<? extends WeatherElementViewModel> elements) {
      // Clearing first makes this a replace; if the new iterable holds a null, the builder keeps
      // only the elements added before it.
      this.elements.clear();
      return addAllElements(elements);
    }

    public final WeatherWidgetViewModel.Builder addAllElements(Iterable<? extends WeatherElementViewModel> elements) {
      for (WeatherElementViewModel element : elements) {
        // Each element is null-checked, so the built list never holds null.
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    public WeatherWidgetViewModel build() {
      if (initBits != 0L) {
        // With only style and title set, initBits is 12 and the message lists [condition,
        // temperature].
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new WeatherWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("style");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("title");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("condition");
      }
      if ((initBits & 8L) != 0L) {
        attributes.add("temperature");
      }
      return "Cannot build WeatherWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
