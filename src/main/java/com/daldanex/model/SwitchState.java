/*
 * Enumerates switch states, each holding the string value returned by toString, a translatable
 * label returned from getScale, and an icon.
 */
package com.daldanex.model;

/** Possible values for a switch state. */
public enum SwitchState implements Presentable {

  OFF("off", PropertyLabel.STATE_OFF, Icon.SWITCH),
  ON("on", PropertyLabel.STATE_ON, Icon.SWITCH),
  /**
   * UNKNOWN uses the error icon, while OFF and ON share the switch icon.
   */
  UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR);
  
  private static final com.daldanex.common.EnumLookup<SwitchState> lookup =
      new com.daldanex.common.EnumLookup<>(values());

  private final String value;
  private final Translatable stateCode;
  private final Icon icon;

  SwitchState(String value, Translatable stateCode, Icon icon) {
    this.value = value;
    this.stateCode = stateCode;
    this.icon = icon;
  }

  /**
   * Delegates to the lookup built once from values() when the enum class is initialised.
   */
  public static SwitchState fromValue(String value) {
    return lookup.lookup(value);
  }

  public String getValue() {
    return value;
  }

  @Override
  public Translatable getScale() {
    return stateCode;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public String toString() {
    return value;
  }
}
