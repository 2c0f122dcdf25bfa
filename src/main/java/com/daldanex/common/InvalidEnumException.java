package com.daldanex.common;

/**
 * An exception that indicates an internal error that is caused by an invalid enum.
 */
public class InvalidEnumException extends RuntimeException {
    /**
     * Package-private, so only this package can throw it.
     */
    InvalidEnumException(String message) {
        super(message);
    }
}
