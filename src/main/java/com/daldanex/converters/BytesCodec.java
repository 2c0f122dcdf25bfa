package com.daldanex.converters;

import com.daldanex.model.Image;

// Converts binary data between byte array and image data
final class BytesCodec implements ValueConverter<byte[], Image> {

    @Override
    public Image parse(byte[] value) {
        // Round trips rely on getBytes returning the bytes that were given to Image.of.
        return Image.of(value);
    }

    @Override
    public byte[] format(Image value) {
        return value.getBytes();
    }

}
