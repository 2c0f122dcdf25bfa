/*
 * Assigns the given IconResourceMapper to a WidgetBase screen's package-private field, with no
 * checks.
 */
package com.daldanex.app.presentation.widget;

import com.daldanex.app.providers.IconResourceMapper;

public final class WidgetInjector {
  public static void inject(WidgetBase screen, IconResourceMapper component) {
    screen.component = component;
  }
}
