/*
 * Dagger factory that builds a ComponentProvider from three injected providers. Each
 * newComponentProvider or get call reads all three providers again and returns a new
 * ComponentProvider, so nothing is cached at this level. create is a static shorthand for the
 * constructor.
 */
package com.daldanex.app.providers;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

public final class ComponentProviderFactory implements Factory {

    private final Provider<PackageManager> packageManagerProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<Locale> localeProvider;

    public ComponentProviderFactory(
            Provider<PackageManager> packageManagerProvider,
            Provider<Resources> resourcesProvider,
            Provider<Locale> localeProvider
    ) {
        this.packageManagerProvider = packageManagerProvider;
        this.resourcesProvider = resourcesProvider;
        this.localeProvider = localeProvider;
    }

    public ComponentProvider newComponentProvider() {
        return new ComponentProvider(packageManagerProvider.get(), resourcesProvider.get(), localeProvider.get());
    }

    public static ComponentProviderFactory create(Provider<PackageManager> packageManagerProvider, Provider<Resources> resourcesProvider, Provider<Locale> localeProvider) {
        return new ComponentProviderFactory(packageManagerProvider, resourcesProvider, localeProvider);
    }

    @Override
    public Object get() {
        return newComponentProvider();
    }
}
