/*
 * Static factories that return a StringValue or BytesValue typed as the Value2 interface.
 */
package com.daldanex.store.value;

public abstract class Values {
    public static Value2 ofString(String value) {
        return StringValue.of(value);
    }

    public static Value2 ofBytes(byte[] bytes) {
        return BytesValue.of(bytes);
    }
}
