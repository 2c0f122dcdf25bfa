/*
 * Editor row that shows a GeoLocation as text in the form latitude, longitude and turns typed text
 * back into a GeoLocation. The parent SimplePropertyViewHolder calls parseValue and format, and
 * both delegate to the helpers below. The unknown-location value is shown as the translated
 * unknown label instead of numbers.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.PropertyLabel;

import java.util.Locale;

import javax.annotation.Nullable;

class CoordinatesPropertyViewHolder extends SimplePropertyViewHolder {

  CoordinatesPropertyViewHolder(ViewGroup parent, ComponentProvider component) {
    super(parent, GeoLocation.class, component);
  }

  @Override
  @Nullable
  Object parseValue(String text) {
    return parseCoordinates(text);
  }

  @Override
  String format(Object value) {
    return formatCoordinates((GeoLocation) value);
  }

  String formatCoordinates(GeoLocation location) {
    if (!location.equals(GeoLocation.unknownLocation())) {
      // Locale.US keeps the decimal separator a dot, so the comma stays the only separator, e.g.
      // 52.5 and 13.4 become "52.5000000, 13.4000000".
      return String.format(Locale.US, "%.7f, %.7f", location.getLatitude(), location.getLongitude());
    } else {
      return resolveText(PropertyLabel.STATE_UNKNOWN);
    }
  }

  @Nullable
  GeoLocation parseCoordinates(String text) {
    // Parts after the second are ignored, and text with fewer than two comma-separated parts gives
    // null; a part that is not a number makes Double.valueOf throw NumberFormatException.
    String[] values = TextUtils.split(text, ",");
    if (values.length >= 2) {
      double latitude = Double.valueOf(values[0].trim());
      double longitude = Double.valueOf(values[1].trim());
      return GeoLocation.ofLatLng(latitude, longitude);
    }
    return null;
  }
}
