/*
 * Maps each helper type to a getter on ComponentProvider, so one provider object backs several
 * injectable types. The factories in this package call these methods and add a null check; the
 * methods keep no state and do nothing beyond the getter call.
 */
package com.daldanex.app.di;

import com.daldanex.app.providers.AppInfoProvider;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.LatLngMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.PercentFormatter;
import com.daldanex.config2.WidgetLabelProvider;

/**
 * Exposes the helpers held by a {@link ComponentProvider}
 */
abstract class PresenterModule {

    static PageNamer pageNamer(ComponentProvider accessor) {

        // PageNamer is served by getTextHelper, a getter whose name differs from the type it
        // backs.
        return accessor.getTextHelper();
    }

    /**
     * WidgetLabelProvider is served by getCountHelper, so changing what getCountHelper returns
     * changes this binding as well.
     */
    static WidgetLabelProvider widgetLabelProvider(ComponentProvider accessor) {

        return accessor.getCountHelper();
    }

    static PercentFormatter percentFormatter(ComponentProvider accessor) {

        return accessor.getPercentFormatter();
    }

    static AppInfoProvider appInfoProvider(ComponentProvider accessor) {

        return accessor.getAppInfoProvider();
    }

    static ColorConverter colorConverter(ComponentProvider accessor) {

        return accessor.getColorConverter();
    }

    static BitmapDecoder bitmapDecoder(ComponentProvider accessor) {

        return accessor.getBitmapDecoder();
    }

    static LatLngMapper latLngMapper(ComponentProvider accessor) {

        return accessor.getLatLngMapper();
    }

    static IconResourceMapper iconResourceMapper(ComponentProvider accessor) {

        // IconResourceMapper comes from getLocaleHelper; that getter's return type has to stay
        // assignable to IconResourceMapper for this method to compile.
        return accessor.getLocaleHelper();
    }
}
