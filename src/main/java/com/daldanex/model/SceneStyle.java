/*
 * Two scene display styles. Each is keyed by a lowercase string, which toString returns and
 * fromKey resolves through an EnumLookup, and each serves a PropertyLabel as its scale.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

public enum SceneStyle implements ScaleProvider {
    MODE("mode", PropertyLabel.SCENE_STYLE_MODE),
    STANDARD("standard", PropertyLabel.SCENE_STYLE_STANDARD),
    ;

    private static final EnumLookup<SceneStyle> lookup = new EnumLookup<>(values());

    public static SceneStyle fromKey(final String key) {
        return lookup.lookup(key);
    }

    private final String key;
    private final Translatable label;

    SceneStyle(final String key, final Translatable label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public Translatable getScale() {
        return label;
    }

    @Override
    public String toString() {
        return key;
    }
}
