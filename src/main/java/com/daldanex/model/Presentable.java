/*
 * Combines icon provision and scale provision in a single type.
 */
package com.daldanex.model;

public interface Presentable extends IconProvider, ScaleProvider {

}
