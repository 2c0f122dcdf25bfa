/*
 * Supplies a platform editor presenter. Each get pulls the current activity and the presenter
 * factory from their providers and hands both to the accessor, which keys the presenter on the
 * activity's platformId extra. A null result throws NullPointerException with the quoted message.
 */
package com.daldanex.app.di.providers.platforms;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.core.editor.PlatformEditorPresenter;

import javax.inject.Provider;

public final class PlatformProvider implements Factory {
  private Provider<BaseActivity> argumentsProvider;
  private Provider<PresenterFactory> componentProvider;

  public PlatformProvider(Provider<BaseActivity> argumentsProvider, Provider<PresenterFactory> componentProvider) {
    this.argumentsProvider = argumentsProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public Object get() {
    return providePlatform();
  }

  public PlatformEditorPresenter providePlatform() {
    return Preconditions.checkNotNull(PlatformComponentAccessor.providePlatform(argumentsProvider.get(), componentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry for callers that already hold both objects; the activity must carry a String
   * platformId extra, or the accessor's cast fails.
   */
  public static PlatformEditorPresenter providePlatform(BaseActivity baseActivity,
      PresenterFactory component) {
    return Preconditions.checkNotNull(PlatformComponentAccessor.providePlatform(baseActivity, component), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
