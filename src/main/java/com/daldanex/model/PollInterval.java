/*
 * Enumerates the polling intervals as second counts with a translatable label each. fromSeconds()
 * maps a count back to a constant through an EnumLookup keyed by getSeconds(), and toString()
 * prints the count.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * The supported polling intervals, in seconds.
 */
public enum PollInterval implements ScaleProvider {
  /**
   * Zero seconds stands for no polling.
   */
  NEVER(0, PropertyLabel.INTERVAL_NEVER),
  SECONDS_10(10, PropertyLabel.INTERVAL_SECONDS_10),
  SECONDS_30(30, PropertyLabel.INTERVAL_SECONDS_30),
  MINUTES_1(60, PropertyLabel.INTERVAL_MINUTES_1),
  MINUTES_2(120, PropertyLabel.INTERVAL_MINUTES_2),
  MINUTES_5(300, PropertyLabel.INTERVAL_MINUTES_5),
  MINUTES_10(600, PropertyLabel.INTERVAL_MINUTES_10),
  MINUTES_30(1800, PropertyLabel.INTERVAL_MINUTES_30),
  HOURS_1(3600, PropertyLabel.INTERVAL_HOURS_1),
  HOURS_2(7200, PropertyLabel.INTERVAL_HOURS_2),
  HOURS_4(14400, PropertyLabel.INTERVAL_HOURS_4),
  HOURS_6(21600, PropertyLabel.INTERVAL_HOURS_6),
  HOURS_12(43200, PropertyLabel.INTERVAL_HOURS_12),
  HOURS_24(86400, PropertyLabel.INTERVAL_HOURS_24),
  ;

  /**
   * Keyed by getSeconds(), so fromSeconds(300) resolves to MINUTES_5.
   */
  private static final EnumLookup<PollInterval> LOOKUP = new EnumLookup<>(values(), PollInterval::getSeconds);

  /**
   * Resolves a poll interval from its number of seconds.
   */
  public static PollInterval fromSeconds(int seconds) {
    return LOOKUP.lookup(seconds);
  }

  private final int secdonds;
  private final Translatable interval;

  PollInterval(int seconds, Translatable interval) {
    secdonds = seconds;
    this.interval = interval;
  }

  /**
   * @return number of seconds for this poll interval
   */
  public int getSeconds() {
    return secdonds;
  }

  @Override
  public Translatable getScale() {
    return interval;
  }

  @Override
  public String toString() {
    // Prints the bare count, e.g. "3600" for HOURS_1.
    return String.valueOf(secdonds);
  }
}
