/*
 * Declares an empty interface with no members, returned by DataStore.getMarker.
 */
package com.daldanex.store;

public interface Marker {
}
