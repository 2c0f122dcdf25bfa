/*
 * Lets a type expose a Translatable scale through getScale.
 */
package com.daldanex.model;

public interface ScaleProvider {

    Translatable getScale();

}
