/*
 * Adds a shortcut that creates a SYSTEM notification from a message alone.
 */
package com.daldanex.model;

import org.immutables.value.Value;

@Value.Immutable
abstract class NotificationBase {

  public static Notification of(Translatable message) {
    return Notification.of(NotificationType.SYSTEM, message);
  }

}
