/*
 * Empty Immutables-annotated base that RemoteConfig extends.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class RemoteConfigBase {

}
