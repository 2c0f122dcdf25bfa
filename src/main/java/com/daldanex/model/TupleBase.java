package com.daldanex.model;

import org.immutables.value.Value;

/**
 * Entity containing tuple of two different values
 */
@Value.Immutable(builder = false)
abstract class TupleBase<FirstType, SecondType> {

}
