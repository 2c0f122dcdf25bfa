/*
 * Supplies the app's formatters and helpers through the inherited getOrCreate, passing each call a
 * key class and a lambda that builds the instance. Constructor arguments go where they are needed:
 * the PackageManager to AppInfoProvider, the Locale to the date and number formatters, and the
 * Resources to the text and count helpers. The other helpers take no arguments. The lambdas read
 * the fields only when getOrCreate runs them.
 */
package com.daldanex.app.providers;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.daldanex.config2.BaseFormatterFactory;
import com.daldanex.config2.DateFormatter;
import com.daldanex.config2.NumberFormatter;
import com.daldanex.config2.PageNamer;
import com.daldanex.config2.WidgetLabelProvider;

import java.util.Locale;

public final class ComponentProvider extends BaseFormatterFactory {

    private final PackageManager pm;
    private final Resources resources;
    private final Locale locale;

    ComponentProvider(PackageManager packageManager, Resources resources, Locale locale) {
        this.pm = packageManager;
        this.resources = resources;
        this.locale = locale;
    }

    public AppInfoProvider getAppInfoProvider() {
        return getOrCreate(AppInfoProvider.class, () -> new AppInfoProvider(pm));
    }

    public ColorConverter getColorConverter() {
        return getOrCreate(ColorConverter.class, ColorConverter::new);
    }

    public LatLngMapper getLatLngMapper() {
        return getOrCreate(LatLngMapper.class, LatLngMapper::new);
    }

    @Override
    public DateFormatter getDateFormatter() {
        // This getter is keyed by the DateFormatter interface rather than by the implementation
        // class, and the other three overrides follow the same rule.
        return getOrCreate(DateFormatter.class, () -> new DateFormatterImpl(locale));
    }

    public IconResourceMapper getLocaleHelper() {
        return getOrCreate(IconResourceMapper.class, IconResourceMapper::new);
    }

    public BitmapDecoder getBitmapDecoder() {
        return getOrCreate(BitmapDecoder.class, BitmapDecoder::new);
    }

    @Override
    public NumberFormatter getNumberFormatter() {
        return getOrCreate(NumberFormatter.class, () -> new NumberFormatterImpl(locale));
    }

    @Override
    public PageNamer getTextHelper() {
        return getOrCreate(PageNamer.class, () -> new ResourceTextResolver(resources));
    }

    @Override
    public WidgetLabelProvider getCountHelper() {
        return getOrCreate(WidgetLabelProvider.class, () -> new UnitResourceFormatter(resources));
    }

}
