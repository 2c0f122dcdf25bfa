/*
 * Lists the item types, each with a wire name, a fallback label and an icon category. toString()
 * returns the wire name, which ItemAttribute uses to form attribute ids, so changing a wire name
 * changes the ids of that type's attributes. fromWireName() resolves a string back to a constant
 * through an EnumLookup built from all values.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * All the possible Item Types.
 */
public enum ItemType {
  BINARY_SENSOR("binary-sensor", PropertyLabel.NOT_FOUND, Icon.MATRIX),

  CALENDAR("calendar", PropertyLabel.NOT_FOUND, Icon.ERROR),

  CAMERA("camera", PropertyLabel.NOT_FOUND, Icon.WEBCAM),

  CONTACT_SENSOR("contact-sensor", PropertyLabel.NOT_FOUND, Icon.ERROR),

  DATE("date", PropertyLabel.NOT_FOUND, Icon.CALENDAR),

  DIMMER("dimmer", PropertyLabel.NOT_FOUND, Icon.DIMMER),

  ENERGY("energy", PropertyLabel.NOT_FOUND, Icon.ENERGY),

  /**
   * EXCLUDED is declared like the others but no attribute constant in ItemAttribute uses it.
   */
  EXCLUDED("excluded", PropertyLabel.NOT_FOUND, Icon.ERROR),

  FAN("fan", PropertyLabel.NOT_FOUND, Icon.FAN),

  GARAGE_DOOR("garage-door", PropertyLabel.NOT_FOUND, Icon.GARAGE),

  GENERIC_SENSOR("generic-sensor", PropertyLabel.NOT_FOUND, Icon.ERROR),

  HUB("hub", PropertyLabel.NOT_FOUND, Icon.PLATFORM),

  HUMIDITY_SENSOR("humidity-sensor", PropertyLabel.NOT_FOUND, Icon.HUMIDITY),

  IMAGE("image", PropertyLabel.NOT_FOUND, Icon.IMAGE),

  LIGHT("light", PropertyLabel.NOT_FOUND, Icon.LIGHT),

  LIGHT_SENSOR("light-sensor", PropertyLabel.NOT_FOUND, Icon.ERROR),

  LOCATION("location", PropertyLabel.NOT_FOUND, Icon.LOCATION),

  LOCK("lock", PropertyLabel.NOT_FOUND, Icon.LOCK),

  MEDIA("media", PropertyLabel.NOT_FOUND, Icon.MUSIC),

  MOTION_SENSOR("motion-sensor", PropertyLabel.NOT_FOUND, Icon.MOTION),

  NUMBER_VALUE("number-value", PropertyLabel.NOT_FOUND, Icon.NUMBER_1),

  NUMERIC_SENSOR("numeric-sensor", PropertyLabel.NOT_FOUND, Icon.GAUGE),

  SCENE("scene", PropertyLabel.NOT_FOUND, Icon.CHECK),

  SELECTOR("selector", PropertyLabel.NOT_FOUND, Icon.SELECTOR),

  TEXT("text", PropertyLabel.NOT_FOUND, Icon.TITLE),

  TEXT_VALUE("text-value", PropertyLabel.NOT_FOUND, Icon.TITLE),

  SHUTTER("shutter", PropertyLabel.NOT_FOUND, Icon.SHUTTER),

  SWITCH("switch", PropertyLabel.NOT_FOUND, Icon.SWITCH),

  TEMPERATURE_SENSOR("temperature-sensor", PropertyLabel.NOT_FOUND, Icon.TEMPERATURE),

  THERMOSTAT("thermostat", PropertyLabel.NOT_FOUND, Icon.ERROR),

  TICKER("ticker", PropertyLabel.NOT_FOUND, Icon.ERROR),

  WATER_SENSOR("water-sensor", PropertyLabel.NOT_FOUND, Icon.WATER),

  WEATHER("weather", PropertyLabel.NOT_FOUND, Icon.WEATHER),

  WINDOW_SHADE("window-shade", PropertyLabel.NOT_FOUND, Icon.SHUTTER),

  ;

  /**
   * Built from values(); how a string is matched, and what an unknown one yields, is decided by
   * EnumLookup.
   */
  private static final EnumLookup<ItemType> LOOKUP = new EnumLookup<>(values());


  public static ItemType fromWireName(String itemType) {
    return LOOKUP.lookup(itemType);
  }

  /**
   * Lower-case and hyphenated, e.g. "garage-door" for GARAGE_DOOR.
   */
  private final String wireName;
  /**
   * Every constant here passes PropertyLabel.NOT_FOUND.
   */
  private final Translatable fallback;
  /**
   * Not unique: several types share Icon.ERROR, and SHUTTER and WINDOW_SHADE share Icon.SHUTTER.
   */
  private final Icon category;

  ItemType(String itemType, Translatable fallback, Icon category) {
    this.wireName = itemType;
    this.fallback = fallback;
    this.category = category;
  }

  public Icon getCategory() {
    return category;
  }

  @Override
  public String toString() {
    return wireName;
  }
}
