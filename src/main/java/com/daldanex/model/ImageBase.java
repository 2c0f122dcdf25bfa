/*
 * Base for Image: it supplies an empty instance, the length-derived size, and a toString that
 * prints the size but not the bytes.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable(builder = false, copy = false)
abstract class ImageBase {

    public static Image empty() {
        return Image.of(new byte[0]);
    }

    @Value.Derived
    public int getSize() {
        return getBytes().length;
    }

    @Override
    public String toString() {
        return "Image{size=" + getSize() + "}";
    }

    public abstract byte[] getBytes();

}
