/*
 * Abstract checked base for store errors. Its package-private constructors mean direct subclasses
 * must live in this package.
 */
package com.daldanex.store.error;

public abstract class StoreException extends Exception {
    StoreException() {
    }

    StoreException(String message) {
        super(message);
    }
}
