package com.daldanex.model;

import org.immutables.value.Value;

/** Immutable model values. */
@Value.Immutable
abstract class ModelBase {}
