/*
 * Holds the room widget's view model: a required label, an optional photo and an ordered,
 * unmodifiable list of room elements. The nested Builder gathers values in mutable fields, tracks
 * the one required attribute, the label, in initBits, and build passes itself to the private
 * constructor. The constructor snapshots the element list, so a builder reused after build cannot
 * change earlier models. Equality and hashing cover all three fields.
 */
package com.daldanex.roomwidget;

import com.daldanex.model.Image;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Room.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class RoomWidgetViewModel extends RoomWidgetBase {

  private final Translatable label;
  @Nullable
  private final Image photo;
  /**
   * Always unmodifiable and independent of the builder's list.
   */
  private final List<RoomElementViewModel> elements;

  /**
   * clone is true, so for two or more elements a fresh ArrayList is wrapped. For zero or one, the
   * constant emptyList or a singletonList already holds no reference to the builder list.
   */
  private RoomWidgetViewModel(final Builder builder) {
    this.label = builder.label;
    this.photo = builder.photo;
    this.elements = createUnmodifiableList(true, builder.elements);
  }

  /**
   * Label of the room
   */
  public Translatable getLabel() {
    return label;
  }

  /**
   * Photo of the room
   */
  @Nullable
  public Image getPhoto() {
    return photo;
  }

  /**
   * Elements of the room
   */
  public List<RoomElementViewModel> getElements() {
    return elements;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // Returns false for null or any other type without reaching equalTo.
    return another instanceof RoomWidgetViewModel && equalTo((RoomWidgetViewModel) another);
  }

  private boolean equalTo(final RoomWidgetViewModel another) {
    // List equality compares elements pairwise in order, so the same elements in another order are
    // unequal.
    return label.equals(another.label)
        && equalsOf(photo, another.photo)
        && elements.equals(another.elements);
  }

  @Override
  public int hashCode() {
    // Same h * 33 + part scheme as the element model; a null photo adds 0.
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + hashCodeOf(photo);
    h += (h << 5) + elements.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "RoomWidgetViewModel{label=" + label + ", photo=" + photo + ", elements=" + elements + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  private static int hashCodeOf(@Nullable Object value) {
    return value != null ? value.hashCode() : 0;
  }

  private static boolean equalsOf(@Nullable Object first, @Nullable Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Examples: size 0 gives Collections.emptyList(), size 1 gives singletonList(list.get(0)), and
   * size 3 with clone gives an unmodifiable view over a new copy.
   */
  private static <T> List<T> createUnmodifiableList(final boolean clone, final List<T> list) {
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
    private Translatable label;
    @Nullable
    private Image photo;
    // One bit per required attribute that is not set yet: label
    private long initBits = 1L;
    /**
     * No bit tracks elements, so building without any gives an empty list.
     */
    private List<RoomElementViewModel> elements = new ArrayList<>();

    private Builder() {
    }

    /**
     * A null label throws before the bit is cleared, leaving label reported as missing.
     */
    public final Builder label(final Translatable label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~1L;
      return this;
    }

    public final Builder photo(@Nullable final Image photo) {
      this.photo = photo;
      return this;
    }

    /**
     * Replaces the current elements. For example, elements([a, b]) followed by addAllElements([c])
     * gives [a, b, c], and a later elements([d]) gives [d].
     */
    public final Builder elements(final Iterable<? extends RoomElementViewModel> elements) {
      this.elements.clear();
      return addAllElements(elements);
    }

    /**
     * Appends in iteration order. A null entry throws, but the entries before it stay added.
     */
    public final Builder addAllElements(final Iterable<? extends RoomElementViewModel> elements) {
      for (RoomElementViewModel element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    public RoomWidgetViewModel build() {
      // Only the label is required, so a missing label produces the message ending in [label].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new RoomWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      final List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("label");
      }
      return "Cannot build RoomWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
