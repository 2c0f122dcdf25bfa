package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * All the possible Item Types.
 */
public enum ItemType {
  /**
   * Wire names are lower-case and hyphenated. toString returns them, so they form the prefix of
   * every ItemAttribute id; renaming one changes ids such as "binary-sensor.state".
   */
  BINARY_SENSOR("binary-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.MATRIX),

  CALENDAR("calendar", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  CAMERA("camera", PropertyLabel.NOT_FOUND, WidgetIcon.WEBCAM),

  CONTACT_SENSOR("contact-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  DATE("date", PropertyLabel.NOT_FOUND, WidgetIcon.CALENDAR),

  DIMMER("dimmer", PropertyLabel.NOT_FOUND, WidgetIcon.DIMMER),

  ENERGY("energy", PropertyLabel.NOT_FOUND, WidgetIcon.ENERGY),

  /**
   * No ItemAttribute constant uses this type, so of(name, EXCLUDED) has no registered attribute to
   * find.
   */
  EXCLUDED("excluded", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  FAN("fan", PropertyLabel.NOT_FOUND, WidgetIcon.FAN),

  GARAGE_DOOR("garage-door", PropertyLabel.NOT_FOUND, WidgetIcon.GARAGE),

  GENERIC_SENSOR("generic-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  HUB("hub", PropertyLabel.NOT_FOUND, WidgetIcon.PLATFORM),

  HUMIDITY_SENSOR("humidity-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.HUMIDITY),

  IMAGE("image", PropertyLabel.NOT_FOUND, WidgetIcon.IMAGE),

  LIGHT("light", PropertyLabel.NOT_FOUND, WidgetIcon.LIGHT),

  LIGHT_SENSOR("light-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  LOCATION("location", PropertyLabel.NOT_FOUND, WidgetIcon.LOCATION),

  LOCK("lock", PropertyLabel.NOT_FOUND, WidgetIcon.LOCK),

  MEDIA("media", PropertyLabel.NOT_FOUND, WidgetIcon.MUSIC),

  MOTION_SENSOR("motion-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.MOTION),

  NUMBER_VALUE("number-value", PropertyLabel.NOT_FOUND, WidgetIcon.NUMBER_1),

  NUMERIC_SENSOR("numeric-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.GAUGE),

  SCENE("scene", PropertyLabel.NOT_FOUND, WidgetIcon.CHECK),

  SELECTOR("selector", PropertyLabel.NOT_FOUND, WidgetIcon.SELECTOR),

  TEXT("text", PropertyLabel.NOT_FOUND, WidgetIcon.TITLE),

  TEXT_VALUE("text-value", PropertyLabel.NOT_FOUND, WidgetIcon.TITLE),

  SHUTTER("shutter", PropertyLabel.NOT_FOUND, WidgetIcon.SHUTTER),

  SWITCH("switch", PropertyLabel.NOT_FOUND, WidgetIcon.SWITCH),

  TEMPERATURE_SENSOR("temperature-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.TEMPERATURE),

  THERMOSTAT("thermostat", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  TICKER("ticker", PropertyLabel.NOT_FOUND, WidgetIcon.ERROR),

  WATER_SENSOR("water-sensor", PropertyLabel.NOT_FOUND, WidgetIcon.WATER),

  WEATHER("weather", PropertyLabel.NOT_FOUND, WidgetIcon.WEATHER),

  WINDOW_SHADE("window-shade", PropertyLabel.NOT_FOUND, WidgetIcon.SHUTTER),

  ;

  /**
   * No key function is passed, unlike PollInterval; fromWireName queries it with wire names such
   * as "garage-door".
   */
  private static final EnumLookup<ItemType> LOOKUP = new EnumLookup<>(values());


  public static ItemType fromWireName(String itemType) {
    return LOOKUP.lookup(itemType);
  }

  private final String wireName;
  private final TextValue fallback;
  private final WidgetIcon category;

  ItemType(String itemType, TextValue fallback, WidgetIcon category) {
    this.wireName = itemType;
    this.fallback = fallback;
    this.category = category;
  }

  /**
   * Several types share WidgetIcon.ERROR, and SHUTTER and WINDOW_SHADE share WidgetIcon.SHUTTER,
   * so the icon does not identify the type.
   */
  public WidgetIcon getCategory() {
    return category;
  }

  /**
   * Returns the wire name, not the constant name; ItemAttribute.of and getId depend on it.
   */
  @Override
  public String toString() {
    return wireName;
  }
}
