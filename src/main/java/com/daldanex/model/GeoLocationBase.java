/*
 * Supplies factory shortcuts that fill altitude and accuracy with zero, two fixed points, and a
 * text form for GeoLocation.
 */
package com.daldanex.model;

import java.util.Locale;

import org.immutables.value.Value;

/** Geographic location. */
@Value.Immutable
abstract class GeoLocationBase {

  public static GeoLocation ofLatLng(double latitude, double longitude) {
    return ofLatLngAlt(latitude, longitude, 0d);
  }

  public static GeoLocation ofLatLngAlt(double latitude, double longitude, double altitude) {
    return GeoLocation.of(latitude, longitude, altitude, 0f);
  }

  public static GeoLocation origin() {
    return ofLatLng(0d, 0d);
  }

  /**
   * Sets latitude and longitude to -1 with zero altitude and accuracy, so the result is not equal
   * to origin.
   */
  public static GeoLocation unknownLocation() {
    return ofLatLng(-1d, -1d);
  }

  /**
   * Locale.US keeps the decimal point as a dot; origin() renders as
   * 0.0000000,0.0000000,0.0000000,0.0.
   */
  @Override
  public String toString() {
    return String.format(Locale.US, "%.7f,%.7f,%.7f,%.1f",
        getLatitude(), getLongitude(), getAltitude(), getAccuracy());
  }

  public abstract double getLatitude();

  public abstract double getLongitude();

  public abstract double getAltitude();

  public abstract float getAccuracy();
}
