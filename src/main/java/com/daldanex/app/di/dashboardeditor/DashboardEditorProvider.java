/*
 * Supplies a DashboardEditorScreen through Dagger's Factory interface. get calls provideEditor,
 * which takes the fragment and the PresenterFactory from their providers on every call and
 * delegates to DashboardEditorFactories.createEditor. The static createEditor does the same for
 * instances the caller already has. Neither path lets a null screen through.
 */
package com.daldanex.app.di.dashboardeditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.dashboardeditor.DashboardEditorFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard4.DashboardEditorScreen;

import javax.inject.Provider;

public final class DashboardEditorProvider implements Factory {
  private Provider<DashboardEditorFragment> fragmentProvider;

  private Provider<PresenterFactory> serviceProvider;

  public DashboardEditorProvider(Provider<DashboardEditorFragment> fragmentProvider,
    Provider<PresenterFactory> serviceProvider) {
    this.fragmentProvider = fragmentProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideEditor();
  }

  public DashboardEditorScreen provideEditor() {
    // checkNotNull throws NullPointerException with this message if the factory returns null.
    return Preconditions.checkNotNull(DashboardEditorFactories.createEditor(fragmentProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DashboardEditorScreen createEditor(DashboardEditorFragment fragment,
      PresenterFactory service) {
    return Preconditions.checkNotNull(
        DashboardEditorFactories.createEditor(fragment, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
