/*
 * Supplies a DashboardPresenter through Dagger's Factory interface. get delegates to
 * provideDashboard, which pulls the fragment and the PresenterFactory from their providers on
 * every call and hands both to DashboardFactories.createDashboard. The static createDashboard runs
 * the same step with instances already in hand. Both paths refuse a null presenter.
 */
package com.daldanex.app.di.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.dashboard.DashboardFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard2.DashboardPresenter;

import javax.inject.Provider;

public final class DashboardProvider implements Factory {
  private Provider<DashboardFragment> fragmentProvider;

  private Provider<PresenterFactory> serviceProvider;

  public DashboardProvider(Provider<DashboardFragment> fragmentProvider, Provider<PresenterFactory> serviceProvider) {
    this.fragmentProvider = fragmentProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideDashboard();
  }

  public DashboardPresenter provideDashboard() {
    // checkNotNull throws NullPointerException with this message when the factory returns null, so
    // callers never receive null here.
    return Preconditions.checkNotNull(DashboardFactories.createDashboard(fragmentProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DashboardPresenter createDashboard(DashboardFragment fragment, PresenterFactory service) {
    return Preconditions.checkNotNull(
        DashboardFactories.createDashboard(fragment, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
