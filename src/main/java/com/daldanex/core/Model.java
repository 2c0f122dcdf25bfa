/*
 * Marker interface for domain models; it declares no methods.
 */
package com.daldanex.core;

public interface Model {
}
