/*
 * Supplies an ItemPickerBinder. Each get fetches the App2 from its provider and builds a new
 * binder around it through AppModule.provideNavigation.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.App2;
import com.daldanex.app.presentation.ItemPickerBinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationFactory implements Factory<ItemPickerBinder> {
	private final Provider<App2> appProvider;

  public NavigationFactory(Provider<App2> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ItemPickerBinder get() {
    // provideNavigation always constructs a new object, so this check cannot fail, but it keeps
    // every provider method under the same non-null contract.
    return (Preconditions.checkNotNull(
        AppModule.provideNavigation(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  public static NavigationFactory create(Provider<App2> appProvider) {
    return new NavigationFactory(appProvider);
  }
}
