// Stand-in for com.couchbase.lite.CouchbaseLiteException (Couchbase Lite 1.x): the checked error of the
// database calls, carrying an HTTP-like status code (400 bad request, 404 not found, 500 internal).
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    private final int statusCode;

    public CouchbaseLiteException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public CouchbaseLiteException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "CouchbaseLiteException, status: " + statusCode + ", message: " + getMessage();
    }
}
