/*
 * Lists the map display types by lowercase name and finds a type by name through EnumLookup.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum MapType implements ScaleProvider {

  NORMAL("normal"),

  SATELLITE("satellite"),

  HYBRID("hybrid"),

  TERRAIN("terrain");

  private static final EnumLookup<MapType> LOOKUP = new EnumLookup<>(MapType.values());

  private final String name;

  MapType(String name) {
    this.name = name;
  }

  public static MapType fromName(String name) {
    return LOOKUP.lookup(name);
  }

  @Override
  public Translatable getScale() {
    // Builds a new CustomText from the name on every call, with no translated label behind it.
    return CustomText.of(name);
  }

  @Override
  public String toString() {
    return name;
  }

}
