/*
 * Describes an immutable map marker made of a name, a location, a text label and an icon, all
 * required. The Builder is the way to create one: its setters null-check each value and clear one
 * bit of initBits, and build() refuses to create the marker until all four bits are cleared.
 * Equality and hash cover all four fields.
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
public final class MapMarker extends MapMarkerBase {

  private final String name;
  private final GeoLocation location;
  private final String label;
  private final Icon icon;

  /**
   * Assigns without checks because the Builder's setters and its bit mask have already guaranteed
   * four non-null values.
   */
  private MapMarker(MapMarker original, String name, GeoLocation location, String label, Icon icon) {
    this.name = name;
    this.location = location;
    this.label = label;
    this.icon = icon;
  }

  public String getName() {
    return name;
  }

  public GeoLocation getLocation() {
    return location;
  }

  public String getLabel() {
    return label;
  }

  public Icon getIcon() {
    return icon;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || other instanceof MapMarker && equalTo((MapMarker) other);
  }

  private boolean equalTo(MapMarker other) {
    return name.equals(other.name)
        && location.equals(other.location)
        && label.equals(other.label)
        && icon.equals(other.icon);
  }

  @Override
  public int hashCode() {
    // Each step computes h * 33 plus the next field's hash; with a name hash of 1, h is 177574 and
    // h1 is 5859942 plus the location hash.
    int h = 172192 + name.hashCode() + 5381;
    int h1 = h + ((h << 5) + location.hashCode());
    int h2 = h1 + ((h1 << 5) + label.hashCode());
    return h2 + ((h2 << 5) + icon.hashCode());
  }

  @Override
  public String toString() {
    return "MapMarker{name=" + name + ", location=" + location + ", label=" + label + ", icon=" + icon + "}";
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
    private String name;
    @Nullable
    private GeoLocation location;
    @Nullable
    private String label;
    @Nullable
    private Icon icon;
    // One bit per required attribute that has not been set yet
    private long initBits = 15L;

    private Builder() {

    }

    /**
     * A repeated call replaces the earlier value, and its bit stays cleared.
     */
    public final Builder setName(String name) {
      this.name = requireNonNull(name, "name");
      // Clears bit 1 of 15, so after setName alone the mask is 14, still marking location, label
      // and icon as missing.
      initBits &= ~1L;
      return this;
    }

    public final Builder setLocation(GeoLocation location) {
      this.location = requireNonNull(location, "location");
      initBits &= ~2L;
      return this;
    }

    public final Builder setLabel(String label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~4L;
      return this;
    }

    public final Builder setIcon(Icon icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~8L;
      return this;
    }

    public MapMarker build() {
      // A non-zero mask means at least one setter was skipped, and the exception names each one.
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MapMarker(null, name, location, label, icon);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("name");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("location");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("label");
      }
      // Bit 8 stands for icon, so a mask of 8 yields [icon].
      if ((initBits & 8L) != 0L) {
        attributes.add("icon");
      }
      return "Cannot build MapMarker, some of required attributes are not set " + attributes;
    }

  }

}
