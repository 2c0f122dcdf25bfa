/*
 * Empty abstract base marked for Immutables generation; it declares no attributes.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class StoredFileBase {

}
