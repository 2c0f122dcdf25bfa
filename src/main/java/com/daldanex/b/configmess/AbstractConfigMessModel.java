/*
 * Base type for the immutable model that holds a configuration's errors.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractConfigMessModel extends BaseModel {
}
