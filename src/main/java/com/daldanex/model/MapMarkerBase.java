package com.daldanex.model;

import org.immutables.value.Value;

/**
 * Immutables generates MapMarker from this. It declares no attributes of its own.
 */
@Value.Immutable
abstract class MapMarkerBase {

}
