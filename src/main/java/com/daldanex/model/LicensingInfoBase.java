/*
 * Empty abstract base carrying the Immutables annotation; LicensingInfo extends it.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class LicensingInfoBase {
}
