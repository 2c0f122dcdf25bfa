/*
 * Abstract Immutables-annotated base for the support model, extending BaseModel with no
 * attributes.
 */
package com.daldanex.support;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractSupportModel extends BaseModel {
}
