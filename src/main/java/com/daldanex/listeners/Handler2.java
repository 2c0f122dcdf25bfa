/*
 * Callback interface whose one method, show, receives a Notification.
 */
package com.daldanex.listeners;

import com.daldanex.model.Notification;

public interface Handler2 {
    void show(Notification item);
}
