/*
 * Supplies a DashboardPage through Dagger's Factory interface. On each get it reads the dashboard
 * id, the page index and the PresenterFactory from three providers and passes them to
 * PageRowFactories.createPageRow. The static createPageRow does the same with plain values. Null
 * pages are rejected.
 */
package com.daldanex.app.di.dashboard.pageview;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.dashboard3.DashboardPage;

import javax.inject.Provider;

public final class PageRowProvider implements Factory {
  private Provider<String> idProvider;

  private Provider<Integer> indexProvider;

  private Provider<PresenterFactory> serviceProvider;

  public PageRowProvider(Provider<String> idProvider,
    Provider<Integer> indexProvider, Provider<PresenterFactory> serviceProvider) {
    this.idProvider = idProvider;
    this.indexProvider = indexProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return providePageRow();
  }

  public DashboardPage providePageRow() {
    // intValue unboxes the index, so a null from indexProvider throws NullPointerException before
    // the factory runs.
    return Preconditions.checkNotNull(PageRowFactories.createPageRow(idProvider.get(), indexProvider.get().intValue(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DashboardPage createPageRow(String id, int index, PresenterFactory service) {
    return Preconditions.checkNotNull(
        PageRowFactories.createPageRow(id, index, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
