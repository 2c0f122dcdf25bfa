/*
 * Lists the lock states, each with a stored string, a translatable label and an icon, and finds a
 * state by name through EnumLookup.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum LockState implements Presentable {

  /**
   * The stored string is on for LOCKED and off for UNLOCKED rather than the constant names, and
   * both getName and toString return it.
   */
  LOCKED("on", PropertyLabel.STATE_LOCKED, Icon.LOCK),

  UNLOCKED("off", PropertyLabel.STATE_UNLOCKED, Icon.UNLOCK),

  UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR);

  private static final EnumLookup<LockState> LOOKUP = new EnumLookup<>(LockState.values());

  private final String value;
  private final Translatable label;
  private final Icon icon;

  LockState(String value, Translatable label, Icon icon) {
    this.value = value;
    this.label = label;
    this.icon = icon;
  }

  public static LockState fromName(String name) {
    return LOOKUP.lookup(name);
  }

  public String getName() {
    return value;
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
    return value;
  }

}
