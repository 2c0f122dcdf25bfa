/*
 * Holds an immutable geographic point of latitude, longitude, altitude and accuracy, created
 * through of.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/** Geographic location. */
@ParametersAreNonnullByDefault
@Immutable
public final class GeoLocation extends GeoLocationBase {

  private final double latitude;
  private final double longitude;
  private final double altitude;
  private final float accuracy;

  private GeoLocation(double latitude, double longitude, double altitude, float accuracy) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.accuracy = accuracy;
  }

  @Override
  public double getLatitude() {
    return latitude;
  }
  
  @Override
  public double getLongitude() {
    return longitude;
  }

  @Override
  public double getAltitude() {
    return altitude;
  }

  @Override
  public float getAccuracy() {
    return accuracy;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof GeoLocation)) return false;
    return matches((GeoLocation) obj);
  }

  /**
   * Compares raw bit patterns rather than using ==, so two NaN coordinates compare equal while 0.0
   * and -0.0 do not, which keeps equals consistent with the hash below.
   */
  private boolean matches(GeoLocation other) {
    return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
        && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude)
        && Double.doubleToLongBits(altitude) == Double.doubleToLongBits(other.altitude)
        && Float.floatToIntBits(accuracy) == Float.floatToIntBits(other.accuracy);
  }

  /**
   * Uses Double.hashCode and Float.floatToIntBits, both taken from the same bits that equals
   * compares, in the h = h * 33 + x scheme starting at 5381.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Double.valueOf(latitude).hashCode();
    h += (h << 5) + Double.valueOf(longitude).hashCode();
    h += (h << 5) + Double.valueOf(altitude).hashCode();
    h += (h << 5) + Float.floatToIntBits(accuracy);
    return h;
  }

  /**
   * No range checks are made, so any double and float values, NaN included, are stored as given.
   */
  public static GeoLocation of(double latitude, double longitude, double altitude, float accuracy) {
    return new GeoLocation(latitude, longitude, altitude, accuracy);
  }
}
