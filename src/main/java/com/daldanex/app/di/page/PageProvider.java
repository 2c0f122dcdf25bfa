/*
 * Supplies a ConfigMessPresenter through Dagger's Factory interface. get calls providePage, which
 * reads the activity and the PresenterFactory from their providers on every call and delegates to
 * PageFactories.createPage. The static createPage does the same with instances in hand.
 */
package com.daldanex.app.di.page;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.b.configmess.ConfigMessPresenter;

import javax.inject.Provider;

public final class PageProvider implements Factory {
  /**
   * Yields the BaseActivity whose extras supply the dashboard id and page index.
   */
  private Provider<BaseActivity> argsProvider;

  private Provider<PresenterFactory> serviceProvider;

  public PageProvider(Provider<BaseActivity> argsProvider, Provider<PresenterFactory> serviceProvider) {
    this.argsProvider = argsProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return providePage();
  }

  public ConfigMessPresenter providePage() {
    // checkNotNull throws NullPointerException with this message if no presenter is returned.
    return Preconditions.checkNotNull(PageFactories.createPage(argsProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigMessPresenter createPage(BaseActivity args, PresenterFactory service) {
    return Preconditions.checkNotNull(
        PageFactories.createPage(args, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
