/*
 * Provides the default network state: offline, type NONE and no access point id.
 */
package com.daldanex.model;

import org.immutables.value.Value;

/** Represents a network state. */
@Value.Immutable
abstract class ConnectivityInfoBase {

  public static ConnectivityInfo defaultInstance() {
    return ConnectivityInfo.of(false, ConnectivityType.NONE, null);
  }
}
