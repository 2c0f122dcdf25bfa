package com.daldanex.model;

import org.immutables.value.Value;

/** Color temperature value. */
@Value.Immutable(builder = false, copy = false)
abstract class ColorTemperatureBase {}
