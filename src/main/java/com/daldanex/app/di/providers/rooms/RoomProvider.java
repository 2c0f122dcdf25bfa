/*
 * Supplies a screen saver presenter. get looks up the presenter factory from its provider at call
 * time, lets the accessor create the presenter, and rejects a null result through checkNotNull,
 * which throws NullPointerException carrying the quoted message.
 */
package com.daldanex.app.di.providers.rooms;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.screensaver2.ScreenSaverPresenter;

import javax.inject.Provider;

public final class RoomProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public RoomProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideRooms();
  }

  public ScreenSaverPresenter provideRooms() {
    return Preconditions.checkNotNull(RoomComponentAccessor.provideRooms(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same null-checked creation for a caller that already has a factory, with no provider lookup.
   */
  public static ScreenSaverPresenter provideRooms(PresenterFactory component) {
    return Preconditions.checkNotNull(RoomComponentAccessor.provideRooms(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
