/*
 * Lists the media player states, each with a lowercase name, a translatable label and an icon, and
 * finds a state by name through EnumLookup.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum MediaState implements Presentable {

  OFF("off", PropertyLabel.STATE_OFF, Icon.SWITCH),

  PAUSED("paused", PropertyLabel.STATE_PAUSED, Icon.PAUSE),

  PLAYING("playing", PropertyLabel.STATE_PLAYING, Icon.PLAY),

  /**
   * SKIP_NEXT and SKIP_PREVIOUS reuse the playing label but show their own icons, and their names
   * are hyphenated, as in skip-next.
   */
  SKIP_NEXT("skip-next", PropertyLabel.STATE_PLAYING, Icon.SKIP_NEXT),

  SKIP_PREVIOUS("skip-previous", PropertyLabel.STATE_PLAYING, Icon.SKIP_PREVIOUS),

  UNKNOWN("unknown", PropertyLabel.STATE_UNKNOWN, Icon.ERROR);

  private static final EnumLookup<MediaState> LOOKUP = new EnumLookup<>(MediaState.values());

  private final String name;
  private final Translatable label;
  private final Icon icon;

  MediaState(String name, Translatable label, Icon icon) {
    this.name = name;
    this.label = label;
    this.icon = icon;
  }

  public static MediaState fromName(String name) {
    return LOOKUP.lookup(name);
  }

  public String getName() {
    return name;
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
    // Returns the stored name, the same as getName.
    return name;
  }

}
