/*
 * Supplies a platforms presenter. Each get resolves the presenter factory from its provider,
 * delegates creation to the accessor, and passes the result through checkNotNull, so a null from
 * the factory surfaces as NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.scenes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.core.viewmodel.PlatformsPresenter;

import javax.inject.Provider;

public final class SceneProvider implements Factory {
  private Provider<PresenterFactory> componentProvider;

  public SceneProvider(Provider<PresenterFactory> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return provideScenes();
  }

  public PlatformsPresenter provideScenes() {
    return Preconditions.checkNotNull(SceneComponentAccessor.provideScenes(componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path for a caller holding a factory already; it skips the provider but applies the same
   * check.
   */
  public static PlatformsPresenter provideScenes(PresenterFactory component) {
    return Preconditions.checkNotNull(SceneComponentAccessor.provideScenes(component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
