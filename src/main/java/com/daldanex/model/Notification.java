/*
 * Describes an immutable message paired with its notification type; both are required and checked
 * for null in the constructor that of() calls, and equality and hash cover both.
 */
package com.daldanex.model;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

@ParametersAreNonnullByDefault
@Immutable
public final class Notification extends NotificationBase {

  private final NotificationType type;
  private final Translatable message;

  private Notification(NotificationType type, Translatable message) {
    this.type = requireNonNull(type, "type");
    this.message = requireNonNull(message, "message");
  }

  public Translatable getMessage() {
    return message;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || other instanceof Notification && equalTo((Notification) other);
  }

  private boolean equalTo(Notification other) {
    return type.equals(other.type) && message.equals(other.message);
  }

  @Override
  public int hashCode() {
    // With a type hash of 0, h is 177573 and the result is 5859909 plus the message hash, wrapping
    // on int overflow.
    int h = 172192 + type.hashCode() + 5381;
    return h + ((h << 5) + message.hashCode());
  }

  @Override
  public String toString() {
    return "Notification{type=" + type + ", message=" + message + "}";
  }

  /**
   * A null type or message throws NullPointerException naming that argument.
   */
  public static Notification of(NotificationType type, Translatable message) {
    return new Notification(type, message);
  }

  private static <T> T requireNonNull(T object, String name) {
    if (object == null) {
      throw new NullPointerException(name);
    }
    return object;
  }

}
