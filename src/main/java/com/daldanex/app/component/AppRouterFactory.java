/*
 * Supplies a BaseActivity by taking the App2 from its provider on each get and passing it to
 * AppModule.provideAppRouter.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.App2;
import com.daldanex.app.presentation.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppRouterFactory implements Factory<BaseActivity> {
	private Provider<App2> appProvider;

  public AppRouterFactory(Provider<App2> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public BaseActivity get() {
    // Preconditions.checkNotNull throws with this message if getActivity yields null, so get never
    // returns null.
    return (Preconditions.checkNotNull(
        AppModule.provideAppRouter(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /** Proxies {@link AppModule#provideAppRouter(App2)}. */
  public static BaseActivity provideAppRouter(App2 app) {
    // Same null check for a caller that already holds an App2, without going through the provider.
    return (Preconditions.checkNotNull(
        AppModule.provideAppRouter(app), "Cannot return null from a non-@Nullable @Provides method"));
  }
}
