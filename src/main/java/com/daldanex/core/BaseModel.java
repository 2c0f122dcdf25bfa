/*
 * Abstract base for domain models; adds nothing to the Model marker.
 */
package com.daldanex.core;

public abstract class BaseModel implements Model {
}
