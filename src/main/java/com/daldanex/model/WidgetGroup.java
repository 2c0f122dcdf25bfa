/*
 * Lists the types a dashboard widget can have, each with a lowercase type name, a translatable
 * label, an icon and two layout flags. Constants given three arguments go through the short
 * constructor, which forwards to the full one. A static lookup is built from values() and serves
 * fromName. toString returns the type name rather than the constant name, so string conversion of
 * CALENDAR gives "calendar".
 */
package com.daldanex.model;

public enum WidgetGroup {

  ACTION("action", PropertyLabel.WIDGET_TYPE_ACTION, Icon.CHECK),
  /**
   * Only CALENDAR and LIGHT are large. PLACEHOLDER and TIMER are fixed. No type is both.
   */
  CALENDAR("calendar", PropertyLabel.WIDGET_TYPE_CALENDAR, Icon.CALENDAR, true, false),
  CAMERA("camera", PropertyLabel.WIDGET_TYPE_CAMERA, Icon.WEBCAM),
  CLOCK("clock", PropertyLabel.WIDGET_TYPE_CLOCK, Icon.CLOCK),
  DIMMER("dimmer", PropertyLabel.WIDGET_TYPE_DIMMER, Icon.DIMMER),
  GAUGE("gauge", PropertyLabel.WIDGET_TYPE_GAUGE, Icon.GAUGE),
  LAUNCHER("launcher", PropertyLabel.WIDGET_TYPE_LAUNCHER, Icon.APPS),
  LIGHT("light", PropertyLabel.WIDGET_TYPE_LIGHT, Icon.LIGHT, true, false),
  LOCK("lock", PropertyLabel.WIDGET_TYPE_LOCK, Icon.LOCK),
  MAP("map", PropertyLabel.WIDGET_TYPE_MAP, Icon.MAP),
  MEDIA("media", PropertyLabel.WIDGET_TYPE_MEDIA, Icon.MUSIC),
  PLACEHOLDER("placeholder", PropertyLabel.WIDGET_TYPE_PLACEHOLDER, Icon.ERROR, false, true),
  ROOM("room", PropertyLabel.WIDGET_TYPE_ROOM, Icon.SOFA),
  SCENE("scene", PropertyLabel.WIDGET_TYPE_SCENE, Icon.SELECTOR),
  SENSOR("sensor", PropertyLabel.WIDGET_TYPE_SENSOR, Icon.MOTION),
  SHUTTER("shutter", PropertyLabel.WIDGET_TYPE_SHUTTER, Icon.SHUTTER),
  SWITCH("switch", PropertyLabel.WIDGET_TYPE_SWITCH, Icon.SWITCH),
  THERMOSTAT("thermostat", PropertyLabel.WIDGET_TYPE_THERMOSTAT, Icon.TEMPERATURE),
  TIMER("timer", PropertyLabel.WIDGET_TYPE_TIMER, Icon.TIMER, false, true),
  VALUE("value", PropertyLabel.WIDGET_TYPE_VALUE, Icon.PI),
  WEATHER("weather", PropertyLabel.WIDGET_TYPE_WEATHER, Icon.WEATHER),
  WEB("web", PropertyLabel.WIDGET_TYPE_WEB, Icon.WEB);
  
  /**
   * Declared after the constants because enum constants initialize first, so values() here already
   * holds every type.
   */
  private final static com.daldanex.common.EnumLookup<WidgetGroup> lookup =
      new com.daldanex.common.EnumLookup<>(values());

  /**
   * Lowercase key returned by toString, such as "light" for LIGHT.
   */
  private final String typeName;
  private final Translatable widgetType;
  private final Icon icon;
  /**
   * Both flags are set once per constant when the enum loads and never change afterwards.
   */
  private final boolean large;
  private final boolean fixed;

  /**
   * Types created with this constructor are neither large nor fixed.
   */
  WidgetGroup(String typeName, Translatable widgetType, Icon icon) {
    this(typeName, widgetType, icon, false, false);
  }

  WidgetGroup(String typeName, Translatable widgetType, Icon icon, boolean large, boolean fixed) {
    this.typeName = typeName;
    this.widgetType = widgetType;
    this.icon = icon;
    this.large = large;
    this.fixed = fixed;
  }

  /**
   * Delegates to the shared lookup built from every constant; which key it matches and what an
   * unknown name gives are decided by EnumLookup.
   */
  public static WidgetGroup fromName(String name) {
    return lookup.lookup(name);
  }

  public Translatable getWidgetType() {
    return widgetType;
  }

  public Icon getIcon() {
    return icon;
  }

  public boolean isLarge() {
    return large;
  }

  public boolean isFixed() {
    return fixed;
  }

  @Override
  public String toString() {
    // String concatenation and logging therefore show "timer" rather than "TIMER"; code that needs
    // the constant's own name must call name().
    return typeName;
  }
}
