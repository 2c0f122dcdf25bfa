/*
 * A store exception that carries an integer index alongside its message, readable later through
 * getIndex.
 */
package com.daldanex.store.error;

public final class IndexedException extends StoreException {
    private final int index;

    public IndexedException(String message, int index) {
        super(message);

        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
