/*
 * Static setters that each fill one package-private dependency field of ColorPickerView. They must
 * have run before initViews reads the fields, which happens inside the view's constructor right
 * after ViewInjector.injectView.
 */
package com.daldanex.app.presentation.colorpicker;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.b.colorpicker.ColorPickerPresenter;

public final class ColorPickerViewInjector {
    public static void injectValueFormatter(ColorPickerView view, PercentFormatter valueFormatter) {
        view.valueFormatter = valueFormatter;
    }
    
    public static void injectViewBinder(ColorPickerView view, ItemPickerBinder itemPickerBinder) {
        // The binder is used in initViews to bind the presenter and to inflate the layout.
        view.viewBinder = itemPickerBinder;
    }
    
    public static void injectPresenter(ColorPickerView view, ColorPickerPresenter presenter) {
        view.presenter = presenter;
    }

    public static void injectColorResolver(ColorPickerView view, ColorConverter colorResolver) {
        // The same converter is passed to both adapters to turn colors into tint values.
        view.colorResolver = colorResolver;
    }

    public static void injectLabelFormatter(ColorPickerView view, PageNamer pageNamer) {
        // Ends up in labelFormatter, which the color adapter uses to name each row's scale.
        view.labelFormatter = pageNamer;
    }
}
