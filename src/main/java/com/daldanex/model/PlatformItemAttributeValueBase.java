/*
 * Empty abstract base that PlatformItemAttributeValue extends, declaring no members.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class PlatformItemAttributeValueBase {
}
