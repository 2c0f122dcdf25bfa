/*
 * Maps a map marker to a map of name, location, label and icon, converting location through the
 * coordinates codec and icon through the text codec, while name and label pass as plain strings.
 */
package com.daldanex.converters;

import com.daldanex.model.MapMarker;

import java.util.HashMap;
import java.util.Map;

// Converts map markers to and from raw map data
final class RegionCodec implements ValueConverter<Map<String, Object>, MapMarker> {
    private final CoordinatesCodec coordinatesCodec;
    private final TextCodec textCodec;

    RegionCodec(CoordinatesCodec coordinatesCodec, TextCodec textCodec) {
        this.coordinatesCodec = coordinatesCodec;
        this.textCodec = textCodec;
    }

    @Override
    public MapMarker parse(Map<String, Object> value) {
        return MapMarker.builder()
                .setName((String) value.get("name"))
                .setLocation(coordinatesCodec.parse((String) value.get("location")))
                .setLabel((String) value.get("label"))
                .setIcon(textCodec.parse((String) value.get("icon")))
                .build();
    }

    @Override
    public Map<String, Object> format(MapMarker value) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", value.getName());
        data.put("location", coordinatesCodec.format(value.getLocation()));
        data.put("label", value.getLabel());
        data.put("icon", textCodec.format(value.getIcon()));
        return data;
    }

}
