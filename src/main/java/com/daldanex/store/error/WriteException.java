/*
 * A checked store exception built with or without a message, which it passes to StoreException.
 */
package com.daldanex.store.error;

public final class WriteException extends StoreException {
    public WriteException() {
    }

    public WriteException(String message) {
        super(message);
    }
}
