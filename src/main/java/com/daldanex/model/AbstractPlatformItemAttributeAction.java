/*
 * Immutable value type declared with no attributes of its own.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractPlatformItemAttributeAction
{
}
