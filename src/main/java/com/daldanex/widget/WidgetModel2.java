package com.daldanex.widget;

import com.daldanex.core.BaseViewModel;

/**
 * Base class for widget view models.
 */
public abstract class WidgetModel2 extends BaseViewModel {
}
