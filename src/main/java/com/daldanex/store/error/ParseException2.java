/*
 * A checked store exception whose constructors both delegate to StoreException, with or without a
 * message.
 */
package com.daldanex.store.error;

public final class ParseException2 extends StoreException {
    public ParseException2() {
    }

    public ParseException2(String message) {
        super(message);
    }
}
