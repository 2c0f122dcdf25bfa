/*
 * Immutable light display state covering type, label, icon, brightness position, available colors,
 * caption, on/off flag and the chosen color. It is built through a builder that requires six of
 * these values. The chosen color's index within the colors list is computed once in the
 * constructor by the base class rule and cached. That index is left out of equality, hashing and
 * toString, since it follows from colors and activatedColor.
 */
package com.daldanex.widget.light;

import com.daldanex.model.ColorPalette;
import com.daldanex.model.Icon;
import com.daldanex.model.LightType;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LightViewModel extends LightViewModelBase {

  private final LightType type;
  private final Translatable label;
  private final Icon icon;
  private final int position;
  private final List<ColorPalette> colors;
  private final Translatable caption;
  private final boolean activated;
  /**
   * Optional; stays null when the builder was never given a color.
   */
  @Nullable
  private final ColorPalette activatedColor;
  /**
   * Cached index from the base class: -1 when activatedColor is not in colors, and null when
   * activatedColor is null.
   */
  @Nullable
  private final Integer activatedColorIndex;

  private LightViewModel(Builder builder) {
    type = builder.type;
    label = builder.label;
    icon = builder.icon;
    position = builder.position;
    // The builder's list is copied into an unmodifiable one, so reusing the builder later does not
    // alter this model.
    colors = createUnmodifiableList(true, builder.colors);
    caption = builder.caption;
    activated = builder.activated;
    activatedColor = builder.activatedColor;
    // Must stay after the colors and activatedColor assignments, because the base method reads
    // them through the overridden getters. The super call is needed since this class's own getter
    // only returns the cached field, still null here. Example: colors [red, green, blue] with
    // activatedColor green stores 1.
    activatedColorIndex = super.getActivatedColorIndex();
  }

  public LightType getType() {
    return type;
  }

  public Translatable getLabel() {
    return label;
  }

  public Icon getIcon() {
    return icon;
  }

  public int getPosition() {
    return position;
  }

  @Override public List<ColorPalette> getColors() {
    return colors;
  }

  public Translatable getCaption() {
    return caption;
  }

  public boolean isActivated() {
    return activated;
  }

  @Override
  public @Nullable
  ColorPalette getActivatedColor() {
    return activatedColor;
  }

  @Override
  @Nullable
  public Integer getActivatedColorIndex() {
    return activatedColorIndex;
  }

  @Override public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof LightViewModel && equalTo((LightViewModel) another);
  }

  /**
   * activatedColorIndex is not compared, because it is derived from colors and activatedColor,
   * which are.
   */
  private boolean equalTo(LightViewModel another) {
    return type.equals(another.type) && label.equals(another.label) && icon.equals(another.icon)
        && position == another.position && colors.equals(another.colors) && caption.equals(another.caption)
        && activated == another.activated && nullSafeEquals(activatedColor, another.activatedColor);
  }

  /**
   * Applies h = 33*h + fieldHash over every field except activatedColorIndex, matching equals.
   * Booleans add 1231 or 1237, and a null activatedColor adds 0.
   */
  @Override public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + label.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + position;
    h += (h << 5) + colors.hashCode();
    h += (h << 5) + caption.hashCode();
    h += (h << 5) + (activated ? 1231 : 1237);
    h += (h << 5) + nullSafeHashCode(activatedColor);
    return h;
  }

  @Override public String toString() {
    return "LightWidgetViewModel{type=" + type + ", label=" + label + ", icon=" + icon + ", position=" + position
        + ", colors=" + colors + ", caption=" + caption + ", activated=" + activated + ", activatedColor="
        + activatedColor + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  private static int nullSafeHashCode(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  private static boolean nullSafeEquals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Sizes 0 and 1 use compact immutable lists. Larger lists are copied when clone is set;
   * otherwise an ArrayList is trimmed and wrapped without copying.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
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

  /**
   * initBits starts at 63, with bits type 1, label 2, icon 4, position 8, caption 0x10 and
   * activated 0x20. colors, empty by default, and activatedColor, null by default, are optional.
   */
  @NotThreadSafe
  static final class Builder {

    @Nullable
    private LightType type;
    @Nullable
    private Translatable label;
    @Nullable
    private Icon icon;
    private int position;
    @Nullable
    private Translatable caption;
    private boolean activated;
    @Nullable
    private ColorPalette activatedColor;
    // One bit per required attribute that has not been set yet
    private long initBits = 63L;
    private List<ColorPalette> colors = new ArrayList<>();

    private Builder() {}

    public final Builder setType(LightType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~1L;
      return this;
    }

    public final Builder setLabel(Translatable label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~2L;
      return this;
    }

    public final Builder setIcon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~4L;
      return this;
    }

    public final Builder setPosition(int position) {
      this.position = position;
      initBits &= ~8L;
      return this;
    }

    /**
     * Clears the colors added so far, then appends the given ones.
     */
    public final Builder setColors(Iterable<? extends ColorPalette> colors) {
      this.colors.clear();
      return addColors(colors);
    }

    /**
     * A null element throws NullPointerException, and elements appended before it stay in the
     * list.
     */
    public final Builder addColors(Iterable<? extends ColorPalette> colors) {
      for (ColorPalette color : colors) {
        this.colors.add(requireNonNull(color, "colors element"));
      }
      return this;
    }

    public final Builder setCaption(Translatable caption) {
      this.caption = requireNonNull(caption, "caption");
      initBits &= ~0x10L;
      return this;
    }

    public final Builder setActivated(boolean activated) {
      this.activated = activated;
      initBits &= ~0x20L;
      return this;
    }

    /**
     * Not tracked in initBits, so passing null or never calling this is accepted.
     */
    public final Builder setActivatedColor(@Nullable ColorPalette activatedColor) {
      this.activatedColor = activatedColor;
      return this;
    }

    /**
     * Throws while any of the six bits is set; e.g. with only type and label set, initBits is 60
     * and the message lists [icon, position, caption, activated].
     */
    public LightViewModel build() {
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new LightViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("type");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("label");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("icon");
      }
      if ((initBits & 8L) != 0L) {
        attributes.add("position");
      }
      if ((initBits & 0x10L) != 0L) {
        attributes.add("caption");
      }
      if ((initBits & 0x20L) != 0L) {
        attributes.add("activated");
      }
      return "Cannot build LightWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
