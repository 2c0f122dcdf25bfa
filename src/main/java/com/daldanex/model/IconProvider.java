/*
 * Lets any type expose a single Icon through getIcon.
 */
package com.daldanex.model;

public interface IconProvider {

    Icon getIcon();

}
