/*
 * Static setters for UnitPickerView's package-private presenter and viewController fields, which
 * initialize reads right after ViewInjector.injectView.
 */
package com.daldanex.app.presentation.unitpicker;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.b.unitpicker.UnitPickerPresenter;

public final class UnitPickerViewInjector {

    public static void setPresenter(final UnitPickerView instance, final UnitPickerPresenter value) { instance.presenter = value; }

    public static void setViewController(final UnitPickerView instance, final ItemPickerBinder value) { instance.viewController = value; }
}
