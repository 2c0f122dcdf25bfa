/*
 * Provides the InputMethodManager system service obtained from the App through
 * SystemServiceModule.inputMethodManager.
 */
package com.daldanex.app.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.view.inputmethod.InputMethodManager;

import com.daldanex.App;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InputMethodManagerFactory implements Factory<InputMethodManager> {
  private final Provider<App> appProvider;

  public InputMethodManagerFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public InputMethodManager get() {
    // The service is fetched by name from the application context and cast; if Android returns
    // null for it, the check throws NullPointerException instead.
    return checkNotNull(
        SystemServiceModule.inputMethodManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InputMethodManagerFactory create(Provider<App> appProvider) {
    return new InputMethodManagerFactory(appProvider);
  }
}
