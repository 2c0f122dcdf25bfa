/*
 * Marks Location as an immutable value that carries an icon and a scale label.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class LocationBase implements IconProvider, ScaleProvider {

}
