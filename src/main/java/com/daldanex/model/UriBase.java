package com.daldanex.model;

import org.immutables.value.Value;

/**
 * Uri container entity
 */
@Value.Immutable(builder = false, copy = false)
abstract class UriBase {

    /**
     * Return new {@code Uri} instance containing an empty Uri value
     *
     * @see UriBase
     */
    public static Uri2 empty() {
        // Uses an empty string rather than null, so getValue never returns null.
        return Uri2.of("");
    }

}
