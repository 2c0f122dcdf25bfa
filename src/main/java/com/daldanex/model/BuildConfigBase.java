package com.daldanex.model;

import org.immutables.value.Value;

/** Information about building the app. */
@Value.Immutable
abstract class BuildConfigBase {
  // Remember to increase version number when introducing changes to database model.

  @Value.Derived
  public int getDatabaseVersion() {
    // BuildConfig copies this into its own field when constructed, so every instance carries this
    // number.
    return 21;
  }
}
