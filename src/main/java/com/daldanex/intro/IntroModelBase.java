/*
 * Declares the intro model as an Immutables value type with no attributes beyond BaseModel.
 */
package com.daldanex.intro;

import com.daldanex.core.BaseModel;

import org.immutables.value.Value;

@Value.Immutable
abstract class IntroModelBase
    extends BaseModel
{

}
