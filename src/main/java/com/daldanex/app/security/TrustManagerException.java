package com.daldanex.app.security;

/**
 * An exception thrown when we could not create an Android key store trust manager.
 */
public final class TrustManagerException extends Exception {

    TrustManagerException(Throwable t) {
        super(t);
    }

}
