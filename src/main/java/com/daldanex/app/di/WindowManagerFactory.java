/*
 * Provides the WindowManager system service from the App through
 * SystemServiceModule.windowManager.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.view.WindowManager;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WindowManagerFactory implements Factory<WindowManager> {
  private final Provider<App> appProvider;

  public WindowManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public WindowManager get() {
    // Reads the App at call time; if getSystemService yields null for the window service,
    // checkNotNull throws NullPointerException with this message.
    return checkNotNull(
        SystemServiceModule.windowManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WindowManagerFactory create(Provider<App> appProvider) {
    return new WindowManagerFactory(appProvider);
  }
}
