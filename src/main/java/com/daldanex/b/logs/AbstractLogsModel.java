/*
 * Declares an attribute-less abstract immutable model type that LogsModel extends.
 */
package com.daldanex.b.logs;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractLogsModel extends BaseModel {
}
