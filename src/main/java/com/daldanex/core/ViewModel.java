/*
 * Marker interface for the view models that presenters build and binders apply; it declares no
 * methods.
 */
package com.daldanex.core;

public interface ViewModel {
}
