/*
 * Empty Immutables-annotated base that Scene extends.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class SceneBase {

}
