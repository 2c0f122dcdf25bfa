/*
 * A checked store exception that can be built with or without a message.
 */
package com.daldanex.store.error;

public final class NotFoundException extends StoreException {
    public NotFoundException() {
    }

    public NotFoundException(String message) {
        super(message);
    }
}
