/*
 * Builds ApiAuth values through ApiAuth.create with a null first argument, carrying either no
 * credentials or the given username and password.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class AttributeFactory {
  public static ApiAuth empty() {
    return ApiAuth.create(null, null, null);
  }

  public static ApiAuth of(@Nullable String username, @Nullable String password) {
    return ApiAuth.create(null, username, password);
  }
}
