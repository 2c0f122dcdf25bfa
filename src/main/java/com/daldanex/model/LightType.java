/*
 * Lists the kinds of light, each with a lowercase name, a translatable label and an icon, and
 * finds a kind by name through EnumLookup.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum LightType implements IconProvider, ScaleProvider {

  COLOR("color", PropertyLabel.LIGHT_TYPE_COLOR, Icon.COLOR),

  DIMMER("dimmer", PropertyLabel.LIGHT_TYPE_DIMMER, Icon.DIMMER),

  SWITCH("switch", PropertyLabel.LIGHT_TYPE_SWITCH, Icon.SWITCH);

  private static final EnumLookup<LightType> LOOKUP = new EnumLookup<>(LightType.values());

  private final String name;
  private final Translatable label;
  private final Icon icon;

  LightType(String name, Translatable label, Icon icon) {
    this.name = name;
    this.label = label;
    this.icon = icon;
  }

  public static LightType fromName(String name) {
    return LOOKUP.lookup(name);
  }

  @Override
  public Translatable getScale() {
    return label;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public String toString() {
    return name;
  }

}
