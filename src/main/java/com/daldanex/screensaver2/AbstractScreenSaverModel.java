/*
 * Abstract Immutables-annotated base for the screen-saver model, extending BaseModel with no
 * attributes.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class AbstractScreenSaverModel extends BaseModel {

}
