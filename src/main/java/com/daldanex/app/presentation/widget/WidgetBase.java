/*
 * Base screen that holds an IconResourceMapper, which WidgetInjector assigns.
 */
package com.daldanex.app.presentation.widget;

import com.daldanex.app.presentation.BaseScreen;
import com.daldanex.app.providers.IconResourceMapper;

public abstract class WidgetBase extends BaseScreen {
  IconResourceMapper component;
}
