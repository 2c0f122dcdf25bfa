/*
 * Static setters that DaggerAppComponent.inject(App) calls to fill the fields App reads in
 * onCreate; each one assigns its argument exactly as given, with no null check.
 */
package com.daldanex;

import com.daldanex.app.component.AppComponent;
import com.daldanex.app.presentation.Presentation;
import com.daldanex.commands.ActionFactory;
import com.daldanex.common.Logger;

import javax.inject.Provider;

/**
 * Writes directly into App's package-private fields.
 */
public final class AppMembersInjector {
  public static void injectMainPresenter(App instance, Presentation mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }

  public static void injectScreenStore(App instance,
      Provider<AppComponent.AppComponentBuilder> screenStore) {
    instance.screenStore = screenStore;
  }

  public static void injectLogger(App instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Stores the Provider itself rather than its product, so nothing behind the action factory is
   * created until App calls get().
   */
  public static void injectActionFactory(App instance, Provider<ActionFactory> actionFactory) {
    instance.actionFactory = actionFactory;
  }
}
