package com.daldanex.model;

import org.immutables.value.Value;

/**
 * Source of the attribute value of the item
 */
@Value.Immutable
abstract class PlatformItemAttributeSourceBase {
}
