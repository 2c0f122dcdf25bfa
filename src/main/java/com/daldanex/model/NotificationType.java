/*
 * Names the kinds of notification, of which SYSTEM is the only one.
 */
package com.daldanex.model;

public enum NotificationType {

  SYSTEM

}
