/*
 * Static setters for LogsActivity's package-private presenter, color resolver and locale.
 * Presenter and locale are read in onCreate, while colorResolver is read whenever a row binds.
 */
package com.daldanex.app.presentation.logs;

import com.daldanex.app.providers.LogColorResolver;
import com.daldanex.b.logs.LogsPresenter;

import java.util.Locale;

public final class LogsActivityInjector {

  public static void setPresenter(LogsActivity activity, LogsPresenter presenter) {
    activity.presenter = presenter;
  }

  public static void setColorResolver(LogsActivity activity, LogColorResolver logColorResolver) {
    activity.colorResolver = logColorResolver;
  }

  public static void setLocale(LogsActivity activity, Locale locale) {
    activity.locale = locale;
  }
}
