/*
 * Holds one room element as shown by the room widget: its icon, an optional caption and two flags.
 * Instances come only from the nested Builder, which records each required attribute that is still
 * unset as a bit in initBits and refuses to build until every bit is cleared. Equality and hashing
 * cover all four fields, so two elements built from the same values compare equal.
 */
package com.daldanex.roomwidget;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * In room widget: an element of the room
 */
@ParametersAreNonnullByDefault
@Immutable
public final class RoomElementViewModel extends RoomElementBase {

  /**
   * Never null once built, because the builder rejects a null icon and build requires the icon bit
   * to be cleared.
   */
  private final Icon icon;
  @Nullable
  private final Translatable caption;
  private final boolean activated;
  private final boolean actionable;

  /**
   * Reached only from Builder.build after the initBits check, so every required value has been
   * set.
   */
  private RoomElementViewModel(final Builder builder) {
    this.icon = builder.icon;
    this.caption = builder.caption;
    this.activated = builder.activated;
    this.actionable = builder.actionable;
  }

  /**
   * Icon of the element
   */
  public Icon getIcon() {
    return icon;
  }

  /**
   * Caption of the element
   */
  @Nullable
  public Translatable getCaption() {
    return caption;
  }

  /**
   * Element is activated
   */
  public boolean isActivated() {
    return activated;
  }

  /**
   * Element is actionable
   */
  public boolean isActionable() {
    return actionable;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // instanceof is false for null and for other types, so equals(null) returns false without
    // reaching equalTo.
    return another instanceof RoomElementViewModel && equalTo((RoomElementViewModel) another);
  }

  private boolean equalTo(final RoomElementViewModel another) {
    // icon is compared directly because it is never null; caption goes through equalsOf because it
    // may be null.
    return icon.equals(another.icon)
        && equalsOf(caption, another.caption)
        && activated == another.activated
        && actionable == another.actionable;
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part, since (h << 5) + h is 33h, and int overflow simply
    // wraps. A null caption adds 0, and the flags use the same 1231/1237 constants as
    // Boolean.hashCode.
    int h = 5381;
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + hashCodeOf(caption);
    h += (h << 5) + (activated ? 1231 : 1237);
    h += (h << 5) + (actionable ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    return "RoomElementViewModel{icon=" + icon + ", caption=" + caption + ", activated=" + activated + ", actionable=" + actionable + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Throws with the attribute name as the message, so the failing setter is identifiable.
   */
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
    // Two nulls match through ==; a null first with a non-null second falls through to false.
    return first == second || first != null && first.equals(second);
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private Icon icon;
    @Nullable
    private Translatable caption;
    private boolean activated;
    private boolean actionable;
    // One bit per required attribute that is not set yet: icon, activated, actionable
    private long initBits = 7L;

    private Builder() {
    }

    /**
     * A null icon throws before bit 1 is cleared, so the builder still reports icon as missing.
     */
    public final Builder icon(final Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~1L;
      return this;
    }

    /**
     * caption is optional and has no bit: if it is never called, the caption stays null.
     */
    public final Builder caption(@Nullable final Translatable caption) {
      this.caption = caption;
      return this;
    }

    /**
     * Calling this clears bit 2 even with false, because an explicit false counts as set.
     */
    public final Builder activated(final boolean activated) {
      this.activated = activated;
      initBits &= ~2L;
      return this;
    }

    /**
     * Clears bit 4; together the three setters take initBits from 7 down to 0.
     */
    public final Builder actionable(final boolean actionable) {
      this.actionable = actionable;
      initBits &= ~4L;
      return this;
    }

    public RoomElementViewModel build() {
      // For example, after only icon(...) initBits is 6, binary 110, so the message lists
      // activated and actionable.
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new RoomElementViewModel(this);
    }

    /**
     * Names come out in bit order: icon, activated, actionable.
     */
    private String formatRequiredAttributesMessage() {
      final List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("icon");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("activated");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("actionable");
      }
      return "Cannot build RoomElementViewModel, some of required attributes are not set " + attributes;
    }
  }
}
