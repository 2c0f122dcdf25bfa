/*
 * A checked store exception with no message, built only through its implicit default constructor.
 */
package com.daldanex.store.error;

public final class TypeMismatchException extends StoreException {
}
