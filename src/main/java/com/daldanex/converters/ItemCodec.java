/*
 * Builds a scene from the name, label and icon entries of a raw map and writes the same three keys
 * back, so formatted output can be parsed again.
 */
package com.daldanex.converters;

import com.daldanex.model.Scene;

import java.util.HashMap;
import java.util.Map;

// Converts scenes to and from raw map data
final class ItemCodec implements ValueConverter<Map<String, Object>, Scene> {
    private final TextCodec textCodec;
    private final TranslatableConverter labelCodec;

    ItemCodec(TextCodec textCodec, TranslatableConverter labelCodec) {
        this.textCodec = textCodec;
        this.labelCodec = labelCodec;
    }

    @Override
    public Scene parse(Map<String, Object> value) {
        // Each entry is cast to String, so a value of another type fails with ClassCastException
        // before its converter runs.
        return Scene.builder()
                .name((String) value.get("name"))
                .label(labelCodec.parse((String) value.get("label")))
                .icon(textCodec.parse((String) value.get("icon")))
                .build();
    }

    @Override
    public Map<String, Object> format(Scene value) {
        // A new map is built on every call, so callers can change it without affecting anything
        // else.
        Map<String, Object> data = new HashMap<>();
        data.put("name", value.getName());
        data.put("label", labelCodec.format(value.getLabel()));
        data.put("icon", textCodec.format(value.getIcon()));
        return data;
    }

}
