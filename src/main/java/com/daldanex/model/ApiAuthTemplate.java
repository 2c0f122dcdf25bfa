/*
 * Abstract template with no attributes, read by the Immutables annotation processor.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class ApiAuthTemplate implements Translatable {}
