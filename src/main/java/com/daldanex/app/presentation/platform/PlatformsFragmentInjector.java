package com.daldanex.app.presentation.platform;

import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.providers.PlatformColorResolver;
import com.daldanex.core.viewmodel.PlatformsPresenter;
import com.daldanex.config2.PageNamer;

/**
 * Plain field setters with no null checks. The presenter must be set before onCreate(Bundle), and
 * the mappers before onViewCreated(View, Bundle).
 */
public final class PlatformsFragmentInjector {
    public static void injectPresenter(PlatformsFragment fragment, PlatformsPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void injectIconMapper(PlatformsFragment fragment, IconResourceMapper iconMapper) {
        fragment.iconMapper = iconMapper;
    }

    public static void injectStringResolver(PlatformsFragment fragment, PageNamer stringResolver) {
        fragment.stringResolver = stringResolver;
    }

    public static void injectColorMapper(PlatformsFragment fragment, PlatformColorResolver colorMapper) {
        fragment.colorMapper = colorMapper;
    }
}
