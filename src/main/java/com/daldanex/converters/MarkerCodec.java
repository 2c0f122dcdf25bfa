/*
 * Maps a location to a map of label, icon and coordinate text, sending each field through its own
 * converter: labels through the translatable converter, icons through the text codec and positions
 * through the coordinates codec.
 */
package com.daldanex.converters;

import com.daldanex.model.Location;

import java.util.HashMap;
import java.util.Map;

// Converts locations to and from raw map data
final class MarkerCodec implements ValueConverter<Map<String, Object>, Location> {
    private final CoordinatesCodec coordinatesCodec;
    private final TextCodec textCodec;
    private final TranslatableConverter labelCodec;

    MarkerCodec(CoordinatesCodec coordinatesCodec, TextCodec textCodec, TranslatableConverter labelCodec) {
        this.coordinatesCodec = coordinatesCodec;
        this.textCodec = textCodec;
        this.labelCodec = labelCodec;
    }

    @Override
    public Location parse(Map<String, Object> value) {
        return Location.builder()
                .setLabel(labelCodec.parse((String) value.get("label")))
                .setIcon(textCodec.parse((String) value.get("icon")))
                .setCoordinates(coordinatesCodec.parse((String) value.get(value.containsKey("location") ? "location" : "coordinates")))
                .build();
    }

    @Override
    public Map<String, Object> format(Location value) {
        Map<String, Object> data = new HashMap<>();
        data.put("label", labelCodec.format(value.getScale()));
        data.put("icon", textCodec.format(value.getIcon()));
        data.put("coordinates", coordinatesCodec.format(value.getCoordinates()));
        return data;
    }

}
