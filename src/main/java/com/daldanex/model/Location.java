/*
 * Describes an immutable place made of a label, an icon and coordinates, all required and
 * non-null. Instances come from three routes: of(), which null-checks through the first
 * constructor; the Builder, which tracks missing attributes in a bit mask until build(); and the
 * with methods, which copy the current fields and replace one of them. Equality and hash cover all
 * three attributes.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class Location extends LocationBase {

  private final Translatable label;
  private final Icon icon;
  private final GeoLocation coordinates;

  private Location(Translatable label, Icon icon, GeoLocation coordinates) {
    this.label = requireNonNull(label, "label");
    this.icon = requireNonNull(icon, "icon");
    this.coordinates = requireNonNull(coordinates, "coordinates");
  }

  /**
   * Skips null checks because each caller has already checked its values or reused non-null ones.
   */
  private Location(Location original, Translatable label, Icon icon, GeoLocation coordinates) {
    this.label = label;
    this.icon = icon;
    this.coordinates = coordinates;
  }

  @Override
  public Translatable getScale() {
    return label;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  public GeoLocation getCoordinates() {
    return coordinates;
  }

  public final Location withLabel(Translatable label) {
    // Compares by reference, so an equal but distinct label still produces a new instance; a null
    // argument falls through to requireNonNull and throws.
    if (this.label == label) {
      return this;
    }
    Translatable newLabel = requireNonNull(label, "label");
    return new Location(this, newLabel, this.icon, this.coordinates);
  }

  public final Location withIcon(Icon icon) {
    if (this.icon == icon) {
      return this;
    }
    Icon newIcon = requireNonNull(icon, "icon");
    return new Location(this, this.label, newIcon, this.coordinates);
  }

  public final Location withCoordinates(GeoLocation coordinates) {
    if (this.coordinates == coordinates) {
      return this;
    }
    GeoLocation newCoordinates = requireNonNull(coordinates, "coordinates");
    return new Location(this, this.label, this.icon, newCoordinates);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || other instanceof Location && equalTo((Location) other);
  }

  private boolean equalTo(Location other) {
    return label.equals(other.label) && icon.equals(other.icon) && coordinates.equals(other.coordinates);
  }

  @Override
  public int hashCode() {
    // Folds each field into the hash as h * 33 + next through the shift-and-add; with a label hash
    // of 0, h is 177573 and h1 is 5859909 plus the icon hash, wrapping on int overflow.
    int h = 172192 + label.hashCode() + 5381;
    int h1 = h + ((h << 5) + icon.hashCode());
    return h1 + ((h1 << 5) + coordinates.hashCode());
  }

  @Override
  public String toString() {
    return "Location{label=" + label + ", icon=" + icon + ", coordinates=" + coordinates + "}";
  }

  public static Location of(Translatable label, Icon icon, GeoLocation coordinates) {
    return new Location(label, icon, coordinates);
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

  @NotThreadSafe
  public static final class Builder {

    @Nullable
    private Translatable label;
    @Nullable
    private Icon icon;
    @Nullable
    private GeoLocation coordinates;
    // One bit per required attribute that has not been set yet
    private long initBits = 7L;

    private Builder() {

    }

    /**
     * Calling a setter again overwrites the earlier value, and its bit stays cleared.
     */
    public final Builder setLabel(Translatable label) {
      this.label = requireNonNull(label, "label");
      // Clears bit 1, so a mask that starts at 7 becomes 6, leaving icon and coordinates marked as
      // missing.
      initBits &= ~1L;
      return this;
    }

    public final Builder setIcon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~2L;
      return this;
    }

    public final Builder setCoordinates(GeoLocation coordinates) {
      this.coordinates = requireNonNull(coordinates, "coordinates");
      initBits &= ~4L;
      return this;
    }

    public Location build() {
      // Any bit still set means a setter was never called, and the message names each missing
      // attribute.
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new Location(null, label, icon, coordinates);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Bit 1 stands for label, 2 for icon and 4 for coordinates, so a mask of 6 yields [icon,
      // coordinates].
      if ((initBits & 1L) != 0L) {
        attributes.add("label");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("icon");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("coordinates");
      }
      return "Cannot build Location, some of required attributes are not set " + attributes;
    }

  }

}
