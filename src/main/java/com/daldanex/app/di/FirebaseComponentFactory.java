/*
 * Provides a FirebaseComponent from its static getInstance accessor; it needs no inputs.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.google.firebase.tasks.FirebaseComponent;

import dagger.internal.Factory;

public final class FirebaseComponentFactory implements Factory<FirebaseComponent> {
  /**
   * One stateless factory suffices because get takes no dependencies; create always returns this
   * shared object.
   */
  private static final FirebaseComponentFactory INSTANCE = new FirebaseComponentFactory();

  @Override
  public FirebaseComponent get() {
    return checkNotNull(
        StorageModule.firebaseComponent(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseComponentFactory create() {
    return INSTANCE;
  }
}
